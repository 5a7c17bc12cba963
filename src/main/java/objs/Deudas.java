/*
 * Read-only row of the debt history: concept, original amount, a state text (Activa or Pagada, as
 * produced by Conexion.traerDeudas) and the date as a string.
 */
package objs;

public class Deudas {

	private String concepto;
	private int monto;
	private String estado;
	private String fecha;

	public Deudas(String concepto, int monto, String estado, String fecha) {
		this.concepto = concepto;
		this.monto = monto;
		this.estado = estado;
		this.fecha = fecha;
	}

	public String getConcepto() {
		return concepto;
	}

	public int getMonto() {
		return monto;
	}

	public String getEstado() {
		return estado;
	}

	public String getFecha() {
		return fecha;
	}
}
