/*
 * Dialog for paying toward a debt. It keeps the income dialog's load-and-save flow, but lists the
 * expenses classified as debt and records the payment against the chosen one.
 */
package application;

import db.Conexion;

import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;

import objs.Gastos;

public class AbonarADeudaController extends AgregarIngresoController {

	@FXML
	private ComboBox<Gastos> cmbDeuda;

	@Override
	protected void cargar(Conexion cn) throws SQLException {
		// Runs inside the inherited initialize on the same connection, after the fund combo is
		// filled.
		cmbDeuda.setItems(FXCollections.observableArrayList(cn.gastosDeDeuda()));
	}

	@Override
	protected void registrar(Conexion cn, int monto) throws SQLException {
		// A debt must be chosen. The amount was already parsed by guardar, and the fund comes from
		// the inherited combo.
		cn.abonarDeuda(cmbDeuda.getValue().getId(), dateFecha.getValue(), monto, cmbFondo.getValue().getId());
	}
}
