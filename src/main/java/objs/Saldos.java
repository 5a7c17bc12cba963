/*
 * Holds one row from the SALDO mapper, taking its five columns in order.
 */
package objs;

// saldo de una deuda; en la busqueda de saldos lleva tambien la fecha del abono y el fondo de pago
public class Saldos {

	private String conceptoGasto;
	private String fechaGasto;
	/**
	 * Amount still pending on the debt when queried, not the amount of a payment.
	 */
	private int montoPendiente;
	/**
	 * Read these two by position: the fourth value is the payment date and the fifth the paying
	 * fund's name, and both are null in the active-balances list.
	 */
	private String fechaDeuda;
	private String conceptoDeuda;

	public Saldos(String conceptoGasto, String fechaGasto, int montoPendiente, String fechaDeuda,
			String conceptoDeuda) {
		this.conceptoGasto = conceptoGasto;
		this.fechaGasto = fechaGasto;
		this.montoPendiente = montoPendiente;
		this.fechaDeuda = fechaDeuda;
		this.conceptoDeuda = conceptoDeuda;
	}

	public String getConceptoGasto() {
		return conceptoGasto;
	}

	public String getFechaGasto() {
		return fechaGasto;
	}

	public int getMontoPendiente() {
		return montoPendiente;
	}

	public String getFechaDeuda() {
		return fechaDeuda;
	}

	public String getConceptoDeuda() {
		return conceptoDeuda;
	}
}
