/*
 * Controller for the income dialog and base for the expense and debt-payment dialogs. initialize
 * sets today's date, loads every fund into the combo with the first selected, then calls the
 * cargar hook on the same connection. guardar parses the amount before opening a connection,
 * passes the connection to registrar and hides the window only when the write succeeded. A caller
 * can call setPosibleFondo once the fields are loaded to preselect a fund.
 */
package application;

import db.Conexion;

import java.net.URL;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;

import objs.Fondos;

// RegistrarGastoController y AbonarADeudaController cambian solo lo que se carga y lo que se registra
public class AgregarIngresoController implements Initializable {

	@FXML
	protected DatePicker dateFecha;

	@FXML
	protected TextField txtMonto;

	@FXML
	protected TextField txtConcepto;

	@FXML
	protected ComboBox<Fondos> cmbFondo;

	public void initialize(URL location, ResourceBundle resources) {
		dateFecha.setValue(LocalDate.now());
		try {
			Conexion cn = new Conexion();
			try {
				cmbFondo.setItems(FXCollections.observableArrayList(cn.traerFondos()));
				// Index 0 stays selected unless setPosibleFondo later picks another fund.
				cmbFondo.getSelectionModel().select(0);
				cargar(cn);
			} finally {
				// The finally block closes the connection even when loading fails; the error is
				// only printed.
				cn.cerrarConexion();
			}
		} catch (ClassNotFoundException | SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hook called once from initialize with an open connection, which initialize closes
	 * afterwards; empty here.
	 */
	protected void cargar(Conexion cn) throws SQLException {
	}

	public void setPosibleFondo(Fondos fondo) { // el fondo n esta en la posicion n-1
		if (fondo != null) {
			// For example, a fund with id 3 selects index 2.
			cmbFondo.getSelectionModel().select(fondo.getId() - 1);
		}
	}

	@FXML
	public void guardar(ActionEvent event) {
		try {
			// Parsing comes before any connection opens, so an empty or non-integer amount shows
			// the alert, writes nothing and leaves the dialog open.
			int monto = Integer.parseInt(txtMonto.getText());
			Conexion cn = new Conexion();
			try {
				registrar(cn, monto);
			} finally {
				cn.cerrarConexion();
			}
			// Reached only after registrar succeeded; a SQL failure is printed and the dialog
			// stays open.
			cerrar(event);
		} catch (NumberFormatException e) {
			new Alert(AlertType.ERROR, "El monto debe ser un número entero").show();
		} catch (ClassNotFoundException | SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Default save: inserts an income row and adds monto to the chosen fund's capital.
	 */
	protected void registrar(Conexion cn, int monto) throws SQLException {
		cn.registrarIngreso(dateFecha.getValue(), monto, txtConcepto.getText(), cmbFondo.getValue().getId());
	}

	@FXML
	public void cerrar(ActionEvent event) { // al ocultarse la ventana, la principal se recarga
		((Node) event.getSource()).getScene().getWindow().hide();
	}
}
