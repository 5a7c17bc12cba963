/*
 * Expense dialog that reuses the income dialog's flow but saves an expense with the chosen
 * classification.
 */
package application;

import db.Conexion;

import java.sql.SQLException;

import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;

public class RegistrarGastoController extends AgregarIngresoController {

	@FXML
	private ComboBox<String> cmbClasificacion;

	@Override
	protected void registrar(Conexion cn, int monto) throws SQLException {
		// Whether the fund loses capital now depends on the classification passed here; see
		// Conexion.registrarGasto.
		cn.registrarGasto(dateFecha.getValue(), monto, txtConcepto.getText(), cmbClasificacion.getValue(),
				cmbFondo.getValue().getId());
	}
}
