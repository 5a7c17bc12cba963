/*
 * Data access for the app over one JDBC connection per instance, opened in the constructor and
 * released by cerrarConexion, which callers run in finally. Every query binds its parameters
 * through sentencia, then either maps rows with a Fila in lista, reads one number through suma, or
 * writes through ejecutar. Fund capital is a running column that incomes raise and that non-debt
 * expenses and debt payments lower, so each such write pairs its insert with moverCapital. The
 * totals for the main window are derived from these sums.
 */
package db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;

import objs.Deudas;
import objs.Fondos;
import objs.Gastos;
import objs.Ingresos;
import objs.Saldos;

public class Conexion {

	/**
	 * Shared by every method of one instance; unusable after cerrarConexion.
	 */
	private Connection cn;

	// convierte la fila actual del resultado en un objeto
	private interface Fila<T> {
		T leer(ResultSet r) throws SQLException;
	}

	/**
	 * Shared mapper for the gastos queries, reading columns by name.
	 */
	private static final Fila<Gastos> GASTO = r -> new Gastos(r.getInt("id"), r.getObject("fecha", LocalDate.class),
			r.getInt("monto"), r.getString("concepto"), r.getString("clasificacion"), r.getInt("fondo_tomado"));

	// columnas: concepto y fecha de la deuda, pendiente, fecha del abono, fondo de pago
	private static final Fila<Saldos> SALDO = r -> new Saldos(r.getString(1), r.getString(2), r.getInt(3),
			r.getString(4), r.getString(5));

	public Conexion() throws ClassNotFoundException, SQLException {
		// Throws ClassNotFoundException when the MariaDB driver is not on the classpath.
		Class.forName("org.mariadb.jdbc.Driver");
		// la propiedad finanzas.url permite usar otra base, como la de pruebas
		cn = DriverManager.getConnection(System.getProperty("finanzas.url", "jdbc:mariadb://localhost:3306/finanzas"),
				"finanzas", "finanzas");
	}

	private PreparedStatement sentencia(String sql, Object... valores) throws SQLException {
		PreparedStatement ps = cn.prepareStatement(sql);
		for (int i = 0; i < valores.length; i++) {
			// JDBC parameters are 1-based, hence i + 1; the count of values must match the ?
			// markers.
			ps.setObject(i + 1, valores[i]);
		}
		return ps;
	}

	/**
	 * An empty result gives an empty list, and rows keep the query's ORDER BY.
	 */
	private <T> ArrayList<T> lista(String sql, Fila<T> fila, Object... valores) throws SQLException {
		ResultSet r = sentencia(sql, valores).executeQuery();
		ArrayList<T> lista = new ArrayList<>();
		while (r.next()) {
			lista.add(fila.leer(r));
		}
		return lista;
	}

	// una suma sin filas es NULL, que getInt lee como 0
	private int suma(String sql, Object... valores) throws SQLException {
		// An aggregate without GROUP BY returns exactly one row, so get(0) is always present.
		return lista(sql, r -> r.getInt(1), valores).get(0);
	}

	private void ejecutar(String sql, Object... valores) throws SQLException {
		sentencia(sql, valores).executeUpdate();
	}

	public int capitalTotal() throws SQLException {
		return suma("SELECT SUM(capital_actual) FROM fondos");
	}

	public int deudaActiva() throws SQLException {
		// Only positive pending amounts count, so debts paid in full add nothing.
		return suma("SELECT SUM(pendiente) FROM deudas WHERE pendiente > 0");
	}

	/**
	 * Same figure as deudaActiva.
	 */
	public int saldoActivoTotal() throws SQLException {
		return deudaActiva();
	}

	public int estabilidad() throws SQLException {
		// Worked case from the test data: capital 40 + 350 + 20 = 410, minus active debt 150,
		// gives 260.
		return capitalTotal() - deudaActiva();
	}

	public ArrayList<Fondos> traerFondos() throws SQLException {
		return lista("SELECT * FROM fondos ORDER BY id",
				r -> new Fondos(r.getInt("id"), r.getString("nombre"), r.getInt("monto_deseado"), r.getInt("capital_actual")));
	}

	public ArrayList<Ingresos> consultarIngresos(String ini, String fin) throws SQLException {
		// BETWEEN includes both ends; ini and fin are strings that the database compares with the
		// date column.
		return lista("SELECT * FROM ingresos WHERE fecha BETWEEN ? AND ? ORDER BY fecha",
				r -> new Ingresos(r.getObject("fecha", LocalDate.class), r.getInt("monto"), r.getString("concepto"),
						r.getInt("fondo_destino")),
				ini, fin);
	}

	public int ingresosPeriodo(String ini, String fin) throws SQLException {
		return suma("SELECT SUM(monto) FROM ingresos WHERE fecha BETWEEN ? AND ?", ini, fin);
	}

	public ArrayList<Gastos> consultarGastos(String ini, String fin) throws SQLException {
		return lista("SELECT * FROM gastos WHERE fecha BETWEEN ? AND ? ORDER BY fecha", GASTO, ini, fin);
	}

	public int gastosPeriodo(String ini, String fin) throws SQLException {
		return suma("SELECT SUM(monto) FROM gastos WHERE fecha BETWEEN ? AND ?", ini, fin);
	}

	public ArrayList<Saldos> saldosActivos() throws SQLException {
		// The two NULL columns let the SALDO mapper serve rows that have no payment date or paying
		// fund.
		return lista("SELECT concepto, fecha, pendiente, NULL, NULL FROM deudas WHERE pendiente > 0 ORDER BY fecha", SALDO);
	}

	public ArrayList<Gastos> gastosDeDeuda() throws SQLException {
		// Includes debts already paid off; ordered by date, which fixes the combo order in the
		// payment dialog.
		return lista("SELECT * FROM gastos WHERE clasificacion = 'Deuda' ORDER BY fecha", GASTO);
	}

	// abonos del periodo a una deuda, o a todas si gasto es null
	public ArrayList<Saldos> buscarSaldos(String ini, String fin, Gastos gasto) throws SQLException {
		// The id is bound to both markers, so a null id makes the condition true and every payment
		// in the range matches.
		Integer id = gasto == null ? null : gasto.getId();
		return lista("SELECT d.concepto, d.fecha, d.pendiente, a.fecha, f.nombre FROM abonos a"
				+ " JOIN deudas d ON d.id = a.gasto JOIN fondos f ON f.id = a.fondo"
				+ " WHERE a.fecha BETWEEN ? AND ? AND (? IS NULL OR a.gasto = ?) ORDER BY a.fecha", SALDO, ini, fin, id, id);
	}

	public ArrayList<Deudas> traerDeudas(String desde, int soloActivas) throws SQLException {
		// A soloActivas of 0 keeps paid debts as well, while any other value keeps only those with
		// pendiente > 0. The IF labels each row Activa or Pagada.
		return lista("SELECT concepto, monto, IF(pendiente > 0, 'Activa', 'Pagada'), fecha FROM deudas"
				+ " WHERE fecha >= ? AND (pendiente > 0 OR ? = 0) ORDER BY fecha",
				r -> new Deudas(r.getString(1), r.getInt(2), r.getString(3), r.getString(4)), desde, soloActivas);
	}

	// los ids de los fondos van 1, 2, 3... sin huecos: el controlador lee el fondo n en la posicion n-1
	public void crearFondo(String nombre, int montoDeseado) throws SQLException {
		// Example: with ids 1 and 2 present, the new fund gets 3, with capital starting at 0.
		ejecutar("INSERT INTO fondos SELECT MAX(id) + 1, ?, ?, 0 FROM fondos", nombre, montoDeseado);
	}

	public void editarFondo(int id, String nombre, int montoDeseado) throws SQLException {
		ejecutar("UPDATE fondos SET nombre = ?, monto_deseado = ? WHERE id = ?", nombre, montoDeseado, id);
	}

	private void moverCapital(int fondo, int monto) throws SQLException {
		// The change is applied in SQL, so no prior read is needed; a negative monto lowers
		// capital.
		ejecutar("UPDATE fondos SET capital_actual = capital_actual + ? WHERE id = ?", monto, fondo);
	}

	public void registrarIngreso(LocalDate fecha, int monto, String concepto, int fondo) throws SQLException {
		ejecutar("INSERT INTO ingresos VALUES (NULL, ?, ?, ?, ?)", fecha, monto, concepto, fondo);
		// Example: 500 into fund 2 raises that fund's capital by 500.
		moverCapital(fondo, monto);
	}

	// un gasto de clasificacion Deuda no toma nada del fondo hasta que se abona
	public void registrarGasto(LocalDate fecha, int monto, String concepto, String clasificacion, int fondo)
			throws SQLException {
		ejecutar("INSERT INTO gastos VALUES (NULL, ?, ?, ?, ?, ?)", fecha, monto, concepto, clasificacion, fondo);
		if (!"Deuda".equals(clasificacion)) {
			// For example, a 50 Comida expense lowers its fund by 50, while a 200 Deuda expense
			// leaves capital unchanged.
			moverCapital(fondo, -monto);
		}
	}

	public void abonarDeuda(int gasto, LocalDate fecha, int monto, int fondo) throws SQLException {
		ejecutar("INSERT INTO abonos VALUES (NULL, ?, ?, ?, ?)", gasto, fecha, monto, fondo);
		// The paying fund can drop below zero: in the test a fund ends at -70.
		moverCapital(fondo, -monto);
	}

	public void cerrarConexion() throws SQLException {
		// Controllers call this in finally blocks once they are done with an instance.
		cn.close();
	}
}
