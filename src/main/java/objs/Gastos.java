/*
 * Expense row built by Conexion's GASTO mapper. It holds the id that debt payments reference and
 * the id of the fund it was taken from. toString gives the concept, which the payment dialog's
 * debt combo displays.
 */
package objs;

import java.time.LocalDate;

public class Gastos {

	private int id;
	private LocalDate fecha;
	private int monto;
	private String concepto;
	private String clasificacion;
	private int fondoTomado;
	/**
	 * The constructor does not set this, so it stays null until setFondoTomadoLetra is called.
	 */
	private String fondoTomadoLetra;

	public Gastos(int id, LocalDate fecha, int monto, String concepto, String clasificacion, int fondoTomado) {
		this.id = id;
		this.fecha = fecha;
		this.monto = monto;
		this.concepto = concepto;
		this.clasificacion = clasificacion;
		this.fondoTomado = fondoTomado;
	}

	public int getId() {
		return id;
	}

	public LocalDate getFecha() {
		return fecha;
	}

	public int getMonto() {
		return monto;
	}

	public String getConcepto() {
		return concepto;
	}

	public String getClasificacion() {
		return clasificacion;
	}

	public int getFondoTomado() {
		return fondoTomado;
	}

	public String getFondoTomadoLetra() {
		return fondoTomadoLetra;
	}

	public void setFondoTomadoLetra(String fondoTomadoLetra) {
		this.fondoTomadoLetra = fondoTomadoLetra;
	}

	@Override
	public String toString() {
		return concepto;
	}
}
