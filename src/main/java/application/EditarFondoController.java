/*
 * Save handler for the fund edit and create dialogs. It parses the target amount, then either
 * updates the remembered fund's name and target or inserts a new fund, and closes the window only
 * after a successful write.
 */
package application;

import db.Conexion;

import java.sql.SQLException;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;

// sin fondo asignado (AgregarFondo.fxml) crea uno nuevo con capital 0
public class EditarFondoController extends DetalloFondoController {

	@FXML
	public void guardar(ActionEvent event) {
		try {
			// A non-integer target shows the alert before any connection opens, so nothing is
			// written and the dialog stays open.
			int monto = Integer.parseInt(txtMontoDeseado.getText());
			Conexion cn = new Conexion();
			try {
				if (fondo == null) {
					cn.crearFondo(txtNombre.getText(), monto);
				} else {
					// Editing leaves capital_actual as it was.
					cn.editarFondo(fondo.getId(), txtNombre.getText(), monto);
				}
			} finally {
				cn.cerrarConexion();
			}
			cerrar(event);
		} catch (NumberFormatException e) {
			new Alert(AlertType.ERROR, "El monto deseado debe ser un número entero").show();
		} catch (ClassNotFoundException | SQLException e) {
			e.printStackTrace();
		}
	}
}
