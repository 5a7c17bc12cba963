/*
 * Fund detail dialog. setFondo copies a Fondos into the name and target fields and the capital
 * label, and remembers it in fondo, which the editing subclass checks to choose between editing
 * and creating.
 */
package application;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import objs.Fondos;

// muestra un fondo; EditarFondoController reutiliza sus campos para editarlo o crear uno nuevo
public class DetalloFondoController {

	/**
	 * Stays null when setFondo is never called.
	 */
	protected Fondos fondo = null;

	@FXML
	protected TextField txtNombre;

	@FXML
	protected TextField txtMontoDeseado;

	@FXML
	private Label lblCapitalActual;

	public void setFondo(Fondos fondo) {
		this.fondo = fondo;
		txtNombre.setText(fondo.getNombre());
		txtMontoDeseado.setText(String.valueOf(fondo.getMontoDeseado()));
		// Capital goes to a label with a "$ " prefix; for example, 350 becomes "$ 350".
		lblCapitalActual.setText("$ " + fondo.getCapitalActual());
	}

	@FXML
	public void cerrar(ActionEvent event) { // al ocultarse la ventana, la principal se recarga
		((Node) event.getSource()).getScene().getWindow().hide();
	}
}
