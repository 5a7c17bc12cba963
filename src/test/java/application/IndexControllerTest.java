/*
 * End-to-end test of the main window. Before each test it empties the tables in the database named
 * by the finanzas.url property, seeds funds, incomes, expenses and payments through Conexion, and
 * opens the window through Main.start. Tests touch nodes only on the FX thread via fx: they look
 * nodes up by id, fire buttons, and compare label texts and table rows, rendered as space-joined
 * strings, with figures derived from the seed. Dialogs are taken as the newest window, and every
 * window is hidden after each test.
 */
package application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import db.Conexion;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Labeled;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Abre la ventana principal como Main y la maneja con sus botones, sobre filas escritas en finanzas_test
class IndexControllerTest {

	/**
	 * All seed dates are offsets from this value, so expected rows are built the same way, for
	 * example HOY.minusDays(3) + " 40 Venta General".
	 */
	static final LocalDate HOY = LocalDate.now();
	Stage ventana;

	@BeforeAll
	static void iniciarFx() {
		// Without this, hiding every window in cerrar would end the FX runtime and the next test
		// could not open a stage.
		Platform.setImplicitExit(false);
		// Platform.startup may run only once per JVM, hence BeforeAll; the empty runnable only
		// starts the FX thread.
		Platform.startup(() -> {
		});
	}

	@BeforeEach
	void preparar() throws Exception {
		try (Connection c = DriverManager.getConnection(System.getProperty("finanzas.url"), "finanzas", "finanzas");
				Statement s = c.createStatement()) {
			// Emptying fondos as well resets it, so the General fund inserted next is id 1.
			for (String tabla : new String[] { "abonos", "gastos", "ingresos", "fondos" }) {
				s.execute("TRUNCATE " + tabla);
			}
			// crearFondo numbers new funds MAX(id) + 1, so seeding id 1 here gives Casa id 2 and
			// Auto id 3.
			s.execute("INSERT INTO fondos VALUES (1, 'General', 0, 0)");
		}
		Conexion cn = new Conexion();
		cn.crearFondo("Casa", 1000);
		cn.crearFondo("Auto", 800);
		cn.registrarIngreso(HOY, 500, "Sueldo", 2);
		cn.registrarIngreso(HOY.minusDays(3), 40, "Venta", 1);
		cn.registrarIngreso(HOY.minusMonths(2), 70, "Viejo", 3);
		cn.registrarGasto(HOY, 50, "Comida", "Comida", 2);
		// Expense ids follow insert order (Comida 1, Prestamo 2, Tele 3), and the two Deuda
		// expenses take nothing from their funds.
		cn.registrarGasto(HOY.minusDays(10), 200, "Prestamo", "Deuda", 3);
		cn.registrarGasto(HOY.minusDays(20), 100, "Tele", "Deuda", 2);
		// Pays Tele (id 3) in full from Casa, then pays 50 of Prestamo (id 2) from Auto.
		cn.abonarDeuda(3, HOY.minusDays(5), 100, 2);
		cn.abonarDeuda(2, HOY.minusDays(2), 50, 3);
		cn.cerrarConexion();
		// capital: General 40, Casa 500 - 50 - 100 = 350, Auto 70 - 50 = 20; deuda activa: Prestamo 150
		ventana = fx(() -> {
			Stage s = new Stage();
			new Main().start(s);
			return s;
		});
	}

	@AfterEach
	void cerrar() throws Exception {
		// The list is copied first because hiding a window removes it from Window.getWindows while
		// forEach runs.
		fx(() -> new ArrayList<>(Window.getWindows()).forEach(Window::hide));
	}

	/**
	 * runLater queues the task, and get blocks up to 20 seconds. A failing task surfaces as
	 * ExecutionException, and a stuck one as TimeoutException.
	 */
	static <T> T fx(Callable<T> tarea) throws Exception {
		FutureTask<T> f = new FutureTask<>(tarea);
		Platform.runLater(f);
		return f.get(20, TimeUnit.SECONDS);
	}

	static void fx(Runnable tarea) throws Exception {
		// Executors.callable wraps the runnable so that it returns null.
		fx(Executors.callable(tarea));
	}

	@SuppressWarnings("unchecked")
	static <T extends Node> T en(Window w, String id) throws Exception {
		// Returns null when no node has that id; the cast is unchecked, so a wrong type fails at
		// the caller.
		return (T) w.getScene().getRoot().lookup("#" + id);
	}

	<T extends Node> T de(String id) throws Exception {
		return en(ventana, id);
	}

	String texto(String id) throws Exception {
		return valor(ventana, id);
	}

	static String valor(Window w, String id) throws Exception {
		Node n = en(w, id);
		// ComboBox values go through String.valueOf, so a Fondos shows its name via toString and
		// an empty selection reads "null".
		return fx(() -> n instanceof Labeled ? ((Labeled) n).getText()
				: n instanceof TextField ? ((TextField) n).getText() : String.valueOf(((ComboBox<?>) n).getValue()));
	}

	void pulsar(String id) throws Exception {
		ButtonBase b = de(id);
		// fire runs the button's action on the FX thread, so its effects are complete when fx
		// returns.
		fx(() -> b.fire());
	}

	// pulsa en un dialogo el boton con ese texto
	static void pulsar(Window w, String texto) throws Exception {
		// get throws when no button has exactly that text.
		fx(() -> w.getScene().getRoot().lookupAll(".button").stream().map(b -> (Button) b)
				.filter(b -> b.getText().equals(texto)).findFirst().get().fire());
	}

	static void poner(Window w, String id, Object valor) throws Exception {
		Node n = en(w, id);
		fx(() -> {
			// A TextField takes a String, a DatePicker a LocalDate, and a ComboBox or TableView an
			// Integer index; any other node is treated as a TableView.
			if (n instanceof TextField) {
				((TextField) n).setText((String) valor);
			} else if (n instanceof DatePicker) {
				((DatePicker) n).setValue((LocalDate) valor);
			} else if (n instanceof ComboBox) {
				((ComboBox<?>) n).getSelectionModel().select((int) valor);
			} else {
				((TableView<?>) n).getSelectionModel().select((int) valor);
			}
		});
	}

	// cada fila como el texto de sus celdas, separado por espacios
	List<String> filas(String id) throws Exception {
		TableView<?> t = de(id);
		return fx(() -> {
			List<String> filas = new ArrayList<>();
			// Cell values pass through StringBuilder.append, so a LocalDate prints as yyyy-MM-dd,
			// matching the HOY + "..." strings in the assertions.
			for (int i = 0; i < t.getItems().size(); i++) {
				StringBuilder fila = new StringBuilder();
				for (TableColumn<?, ?> c : t.getColumns()) {
					fila.append(fila.length() > 0 ? " " : "").append(c.getCellData(i));
				}
				filas.add(fila.toString());
			}
			return filas;
		});
	}

	// abre un dialogo con el boton de la ventana principal; es la ultima ventana abierta
	Stage dialogo(String boton) throws Exception {
		pulsar(boton);
		// reduce keeps the last element of Window.getWindows, the newest shown window.
		return fx(() -> (Stage) Window.getWindows().stream().reduce((a, b) -> b).get());
	}

	@Test
	void inicioMuestraTotalesYTablas() throws Exception {
		// 410 = 40 + 350 + 20; 150 is Prestamo's 200 minus its 50 payment; 260 = 410 - 150.
		assertEquals("$ 410", texto("lblCapitalTotal"));
		assertEquals("$ 150", texto("lblDeudaTotal"));
		assertEquals("$ 260", texto("lblEstabilidad"));
		assertEquals(List.of("Casa 1000 350", "Auto 800 20"), filas("tblFondos"));
		// The expected rows leave out Viejo from two months back, so the sum is 500 + 40 = 540.
		assertEquals(List.of(HOY.minusDays(3) + " 40 Venta General", HOY + " 500 Sueldo Casa"), filas("tblIngresos"));
		assertEquals("$ 540", texto("lblSumatoriaIngresosNum"));
		// All three expenses are listed, Deuda ones included: 100 + 200 + 50 = 350.
		assertEquals(List.of(HOY.minusDays(20) + " 100 Tele Deuda Casa", HOY.minusDays(10) + " 200 Prestamo Deuda Auto",
				HOY + " 50 Comida Comida Casa"), filas("tblGastos"));
		assertEquals("$ 350", texto("lblSumatoriaGastosNum"));
		// Tele was paid in full and drops out, leaving only Prestamo with 150 pending.
		assertEquals(List.of("Prestamo " + HOY.minusDays(10) + " 150"), filas("tblSaldosActivos"));
		assertEquals("$ 150", texto("lblSaldoTotalAct"));
		assertEquals(List.of(HOY.minusDays(5) + " Tele Casa", HOY.minusDays(2) + " Prestamo Auto"),
				filas("tblBusquedaSaldos"));
	}

	@Test
	void filtrarIngresosYGastos() throws Exception {
		// A start of yesterday keeps only Sueldo, 500.
		poner(ventana, "dateInicioIngresos", HOY.minusDays(1));
		pulsar("btnFiltrarIngresos");
		assertEquals(List.of(HOY + " 500 Sueldo Casa"), filas("tblIngresos"));
		assertEquals("$ 500", texto("lblSumatoriaIngresosNum"));
		// From three months back to fifteen days back only Tele remains, since Prestamo is ten
		// days old and Comida is from today.
		poner(ventana, "dateInicioGastos", HOY.minusMonths(3));
		poner(ventana, "dateFinGastos", HOY.minusDays(15));
		pulsar("btnFiltrarGastos");
		assertEquals(List.of(HOY.minusDays(20) + " 100 Tele Deuda Casa"), filas("tblGastos"));
		assertEquals("$ 100", texto("lblSumatoriaGastosNum"));
	}

	@Test
	void buscarSaldosDeUnaDeuda() throws Exception {
		poner(ventana, "cmbSeleccDeuda", 1); // deudas por fecha: Tele, Prestamo
		// From three days back, Tele's payment five days ago is excluded and Prestamo's two days
		// ago remains.
		poner(ventana, "dateFechaBusquedaSaldo", HOY.minusDays(3));
		pulsar("btnBuscarSaldos");
		assertEquals(List.of(HOY.minusDays(2) + " Prestamo Auto"), filas("tblBusquedaSaldos"));
	}

	@Test
	void historialConYSinSoloActivas() throws Exception {
		// Tele shows Pagada because nothing is pending on it; Prestamo is Activa with 150 pending.
		assertEquals(List.of("Tele 100 Pagada " + HOY.minusDays(20), "Prestamo 200 Activa " + HOY.minusDays(10)),
				filas("tblHistoricoDeuda"));
		// Choosing only active debts and filtering removes Tele.
		pulsar("rdoSoloDeudasActivas");
		pulsar("btnFiltrarHD");
		assertEquals(List.of("Prestamo 200 Activa " + HOY.minusDays(10)), filas("tblHistoricoDeuda"));
	}

	// conexiones abiertas del usuario finanzas, sin contar la de esta consulta
	static int conexiones() throws Exception {
		try (Connection c = DriverManager.getConnection(System.getProperty("finanzas.url"), "finanzas", "finanzas");
				ResultSet r = c.createStatement().executeQuery(
						"SELECT COUNT(*) - 1 FROM information_schema.PROCESSLIST WHERE USER = 'finanzas'")) {
			// The count row always exists, so the result of next is not checked.
			r.next();
			return r.getInt(1);
		}
	}

	@Test
	void filtrosYRecargasCierranSusConexiones() throws Exception {
		// Each button runs queries through its own Conexion, so any connection left open would
		// raise the count.
		for (String boton : new String[] { "btnFiltrarIngresos", "btnFiltrarGastos", "btnBuscarSaldos", "btnFiltrarHD" }) {
			pulsar(boton);
		}
		pulsar(dialogo("btnCrearFondo"), "Cancelar"); // al cerrarse recarga todo
		// Zero means every Conexion used by the window and the dialog was closed.
		assertEquals(0, conexiones());
	}

	@Test
	void crearFondo() throws Exception {
		// No fund is passed to this dialog, so guardar takes the create branch.
		Stage d = dialogo("btnCrearFondo");
		poner(d, "txtNombre", "Viaje");
		poner(d, "txtMontoDeseado", "900");
		pulsar(d, "Guardar");
		// Viaje gets id 4 with capital 0.
		assertEquals(List.of("Casa 1000 350", "Auto 800 20", "Viaje 900 0"), filas("tblFondos"));
	}

	@Test
	void editarFondoGuardaNombreYMontoSinTocarCapital() throws Exception {
		// Row 0 of tblFondos is Casa in the expected rows.
		poner(ventana, "tblFondos", 0);
		Stage d = dialogo("btnEditarFondo");
		assertEquals("Casa", valor(d, "txtNombre"));
		poner(d, "txtNombre", "Hogar");
		poner(d, "txtMontoDeseado", "1200");
		pulsar(d, "Guardar");
		// Casa keeps its 350 because editarFondo updates only the name and target.
		assertEquals(List.of("Hogar 1200 350", "Auto 800 20"), filas("tblFondos"));
	}

	@Test
	void detalleFondo() throws Exception {
		poner(ventana, "tblFondos", 1);
		Stage d = dialogo("btnDetalleFondo");
		// The label carries the "$ " prefix that DetalloFondoController.setFondo adds.
		assertEquals("Auto 800 $ 20",
				valor(d, "txtNombre") + " " + valor(d, "txtMontoDeseado") + " " + valor(d, "lblCapitalActual"));
	}

	@Test
	void montoNoEnteroNoGuardaNada() throws Exception {
		// Both "abc" and "" fail Integer.parseInt: one in the fund dialog, the other in the income
		// dialog.
		String[][] casos = { { "btnCrearFondo", "txtMontoDeseado", "abc" }, { "btnAnadirIngresoGnrl", "txtMonto", "" } };
		for (String[] caso : casos) {
			Stage d = dialogo(caso[0]);
			poner(d, caso[1], caso[2]);
			pulsar(d, "Guardar");
			// An alert instead of a close keeps the dialog showing.
			assertTrue(d.isShowing(), caso[0]);
			pulsar(d, "Cancelar");
		}
		// Nothing reached the database: the funds and the income sum are as seeded.
		assertEquals(List.of("Casa 1000 350", "Auto 800 20"), filas("tblFondos"));
		assertEquals("$ 540", texto("lblSumatoriaIngresosNum"));
	}

	@Test
	void ingresoAlFondoSeleccionado() throws Exception {
		Stage d = dialogo("btnAnadirIngreso"); // sin fondo sugerido queda el primero
		// The combo shows General, the fund at index 0.
		assertEquals("General", valor(d, "cmbFondo"));
		pulsar(d, "Cancelar");
		// Selecting Auto in the table should preselect it in the next dialog.
		poner(ventana, "tblFondos", 1);
		d = dialogo("btnAnadirIngresoGnrl");
		poner(d, "txtMonto", "100");
		poner(d, "txtConcepto", "Bono");
		pulsar(d, "Guardar");
		// Rows sort by date, so Bono follows Venta and Sueldo at index 2. The figures follow: 540
		// + 100 = 640, Auto 20 + 100 = 120, total 410 + 100 = 510.
		assertEquals(HOY + " 100 Bono Auto", filas("tblIngresos").get(2));
		assertEquals("$ 640", texto("lblSumatoriaIngresosNum"));
		assertEquals("Auto 800 120", filas("tblFondos").get(1));
		assertEquals("$ 510", texto("lblCapitalTotal"));
	}

	@Test
	void gastoTomaDelFondoYDeudaNo() throws Exception {
		poner(ventana, "tblFondos", 0);
		Stage d = dialogo("btnRegistrarGastoGnrl");
		poner(d, "txtMonto", "30");
		poner(d, "txtConcepto", "Luz");
		pulsar(d, "Guardar");
		// The expected row shows the default classification Varios, and Casa drops 350 - 30 = 320.
		assertEquals(HOY + " 30 Luz Varios Casa", filas("tblGastos").get(3));
		assertEquals("Casa 1000 320", filas("tblFondos").get(0));
		d = dialogo("btnRegistrarGasto");
		poner(d, "txtMonto", "80");
		poner(d, "txtConcepto", "Tarjeta");
		// The classification at index 4 produces a new active debt: capital stays at 380 while
		// debt rises 150 + 80 = 230.
		poner(d, "cmbClasificacion", 4);
		pulsar(d, "Guardar");
		assertEquals("$ 380", texto("lblCapitalTotal"));
		assertEquals(List.of("Prestamo " + HOY.minusDays(10) + " 150", "Tarjeta " + HOY + " 80"), filas("tblSaldosActivos"));
		assertEquals("$ 230", texto("lblDeudaTotal"));
	}

	@Test
	void abonarADeudaEnDosPartes() throws Exception {
		Stage d = dialogo("btnPagarDeuda");
		poner(d, "cmbDeuda", 1); // Prestamo
		poner(d, "cmbFondo", 1); // Casa
		poner(d, "txtMonto", "60");
		pulsar(d, "Guardar");
		// 150 - 60 leaves 90 pending and Casa 350 - 60 = 290; by date, the new payment is the
		// third row of the search table.
		assertEquals(List.of("Prestamo " + HOY.minusDays(10) + " 90"), filas("tblSaldosActivos"));
		assertEquals("$ 90", texto("lblDeudaTotal"));
		assertEquals("Casa 1000 290", filas("tblFondos").get(0));
		assertEquals(HOY + " Prestamo Casa", filas("tblBusquedaSaldos").get(2));
		d = dialogo("btnPagarDeuda");
		poner(d, "cmbDeuda", 1);
		poner(d, "cmbFondo", 2); // Auto
		poner(d, "txtMonto", "90");
		pulsar(d, "Guardar");
		// The second payment of 90 clears Prestamo, so no active balances remain and Auto goes 20
		// - 90 = -70.
		assertEquals(List.of(), filas("tblSaldosActivos"));
		assertEquals("Auto 800 -70", filas("tblFondos").get(1));
		// Index 1 of the history is Prestamo, now labelled Pagada.
		assertEquals("Prestamo 200 Pagada " + HOY.minusDays(10), filas("tblHistoricoDeuda").get(1));
	}
}
