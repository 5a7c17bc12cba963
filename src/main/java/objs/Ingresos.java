/*
 * Income row from Conexion.consultarIngresos: date, amount, concept and destination fund id, with
 * no row id of its own.
 */
package objs;

import java.time.LocalDate;

public class Ingresos {

	private LocalDate fecha;
	private int monto;
	private String concepto;
	private int fondoDestino;
	/**
	 * Null until setFondoDestinoLetra is called; the constructor leaves it unset.
	 */
	private String fondoDestinoLetra;

	public Ingresos(LocalDate fecha, int monto, String concepto, int fondoDestino) {
		this.fecha = fecha;
		this.monto = monto;
		this.concepto = concepto;
		this.fondoDestino = fondoDestino;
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

	public int getFondoDestino() {
		return fondoDestino;
	}

	public String getFondoDestinoLetra() {
		return fondoDestinoLetra;
	}

	public void setFondoDestinoLetra(String fondoDestinoLetra) {
		this.fondoDestinoLetra = fondoDestinoLetra;
	}
}
