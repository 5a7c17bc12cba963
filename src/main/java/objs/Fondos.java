/*
 * Snapshot of one fund row: id, name, target amount and current capital. toString returns the
 * name, so combo boxes holding Fondos display fund names.
 */
package objs;

public class Fondos {

	private int id;
	private String nombre;
	private int montoDeseado;
	private int capitalActual;

	public Fondos(int id, String nombre, int montoDeseado, int capitalActual) {
		this.id = id;
		this.nombre = nombre;
		this.montoDeseado = montoDeseado;
		this.capitalActual = capitalActual;
	}

	public int getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}

	public int getMontoDeseado() {
		return montoDeseado;
	}

	public int getCapitalActual() {
		return capitalActual;
	}

	@Override
	public String toString() {
		return nombre;
	}
}
