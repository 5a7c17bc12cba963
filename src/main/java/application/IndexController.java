/*
 * Drives the main window of a finance view backed by Conexion. It shows global totals, a fund
 * table and tabs for incomes, expenses, active balances, a balance search and a debt history, each
 * read from the database for a date range. initialize fills every tab in one pass. Each
 * llenarTabla method opens its own Conexion, formats its dates as yyyy-MM-dd text, replaces the
 * table items and closes the connection in a finally block. Button handlers open undecorated
 * application-modal windows from FXML, and most reload the whole view through initialize(null,
 * null) when the window closes.
 */
package application;

import db.Conexion;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Tab;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import objs.Deudas;
import objs.Fondos;
import objs.Gastos;
import objs.Ingresos;
import objs.Saldos;

public class IndexController implements Initializable {

	/**
	 * Set only by the fund table's selection listener and handed as is, possibly null, to the
	 * detail, edit, income and expense windows.
	 */
	private Fondos fondoSeleccionado = null; // fondo que va a estar seleccionado y prestado en memoria para cambiarle
												// datos desde otras ventanas

	// Para dibujar el menu general, todos los demas seran accesibles desdde este
	// mediante botones u otros controles
	@FXML
	private Tab tabGeneral;
	// labels que nors dicen los valores globales con los que trabajamos.
	@FXML
	private Label lblCapitalTotal;

	@FXML
	private Label lblDeudaTotal;

	@FXML
	private Label lblEstabilidad;

	// muestra la tabla de fondos cargando sus vamlores desde la base de datos
	@FXML
	private TableView<Fondos> tblFondos;

	@FXML
	private TableColumn<Fondos, String> clmnNomFondo;

	@FXML
	private TableColumn<Fondos, Integer> clmnMontoDeseado;

	@FXML
	private TableColumn<Fondos, Integer> clmnCapitalAct;

	@FXML // opcion para abrir la ventana de creacion de un nuevo fondo
	private Button btnCrearFondo;

	@FXML
	private Button btnDetalleFondo;

	@FXML
	private Button btnEditarFondo;

	@FXML
	private Button btnAnadirIngresoGnrl;

	@FXML
	private Button btnRegistrarGastoGnrl;

	@FXML
	private Button btnPagarDeuda;

	// etiquedas que indican la upla informativa sobre los ingresos manejados en el
	// sistema
	@FXML
	private Label lblTituloTabla;

	@FXML
	private Label lblSumatoriaIngresosNum;

	@FXML
	private Label lblTitSumatoriaIng;
//componentes de la tabla de ingresos y su contenido
	@FXML
	private TableView tblIngresos;

	@FXML
	private TableColumn clmnFechaIngreso;

	@FXML
	private TableColumn clmnMontoIngreso;

	@FXML
	private TableColumn clmConceptoIngreso;

	@FXML
	private TableColumn clmnFondoDestino;

	@FXML
	private Button btnAnadirIngreso;

	@FXML
	private Button btnFiltrarIngresos;

	@FXML
	private DatePicker dateInicioIngresos;

	@FXML
	private DatePicker dateFinalingresos;
//Tabla de gastos
	@FXML
	private Label lblTituloTablaGastos;

	@FXML
	private Label lblSumatoriaGastosNum;

	@FXML
	private Label lblTitSumatoriaGts;

	@FXML
	private TableView tblGastos;

	@FXML
	private TableColumn clmFechaGasto;

	@FXML
	private TableColumn clmnMontoGasto;

	@FXML
	private TableColumn clmnConceptoGasto;

	@FXML
	private TableColumn clmnClasificacion;

	@FXML
	private TableColumn clmnFondoTomado;

	@FXML
	private Button btnRegistrarGasto;

	@FXML
	private Button btnFiltrarGastos;

	@FXML
	private DatePicker dateInicioGastos;

	@FXML
	private DatePicker dateFinGastos;
//Tabla de saldos totales segun gastos de deuda
	@FXML
	private Label lblSaldoTotalAct;

	@FXML
	private TableView tblSaldosActivos;

	@FXML
	private TableColumn clmnDeuda;

	@FXML
	private TableColumn clmnFechaSaldo;

	@FXML
	private TableColumn clmnMontoPendiente;
//Otra tabla de busqueda segun los criterios que especifiquemos
	@FXML
	private DatePicker dateFechaBusquedaSaldo;

	@FXML
	private TableView tblBusquedaSaldos;

	@FXML
	private TableColumn clmnFechaSaldoB;

	@FXML
	private TableColumn clmnDeudaB;

	@FXML
	private TableColumn clmnFondoPago;

	@FXML
	private ComboBox<Gastos> cmbSeleccDeuda;

	@FXML
	private Button btnBuscarSaldos;
//apartado para mostrar el historial de todas las deudas (activas, inactivas, completas o no)->se delimita por fecha
	//tabla para hisorial deudas
	@FXML
	private TableView tblHistoricoDeuda;

	@FXML
	private TableColumn clmConceptoDeuda;

	@FXML
	private TableColumn clmnMontoDeuda;

	@FXML
	private TableColumn clmnEstadoDeuda;

	@FXML
	private TableColumn clmnFechaDeuda;

	@FXML
	private Button btnFiltrarHD;

	@FXML
	private DatePicker dateFechaFiltroHD;

	@FXML
	private Tab tabGastos;

	@FXML
	private Tab tabIngresos;

	@FXML
	private Tab tabDeudaHist;

	@FXML
	private Tab tabSaldosAct;

	/**
	 * When selected, llenarTablaDeudas passes 1 instead of 0 to traerDeudas; it is read only when
	 * the history is refilled, so toggling it alone changes nothing until the filter button or a
	 * reload.
	 */
	@FXML
	private RadioButton rdoSoloDeudasActivas;

	@FXML
	public void seleccionTabla(MouseEvent event) {

	}

	/**
	 * show() returns at once without waiting for the window, so the refresh lives in the onHidden
	 * callback, and whatever the window saved shows up in the totals and tables afterwards.
	 */
	@FXML
	public void pagarDeuda(ActionEvent event) { // abre la ventana para abonar a una deuda
		try {
			FXMLLoader carga = new FXMLLoader();
			carga.setLocation(getClass().getResource("AbonarADeuda.fxml"));
			Pane root = carga.load();
			Scene escena = new Scene(root);
			Stage escenario = new Stage();
			escenario.setScene(escena);
			escenario.initStyle(StageStyle.UNDECORATED);
			escenario.initModality(Modality.APPLICATION_MODAL);
			escenario.setOnHidden(windowEvent -> {
				// A null location marks this call as a reload, so initialize skips adding the fund
				// selection listener again.
				this.initialize(null, null);
			});
			escenario.show();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@FXML
	public void crearFondo(ActionEvent event) {
		try {
			// The static FXMLLoader.load is enough here because no data is passed to this window's
			// controller; the new fund appears through the reload on close.
			Pane root = FXMLLoader.load(getClass().getResource("AgregarFondo.fxml"));
			Scene escena = new Scene(root);
			Stage escenario = new Stage();
			escenario.setScene(escena);
			escenario.initStyle(StageStyle.UNDECORATED);
			escenario.initModality(Modality.APPLICATION_MODAL);
			escenario.setOnHidden(windowEvent -> {
				this.initialize(null, null);
			});

			escenario.show();
		} catch (IOException e) {
			e.printStackTrace();

		}

	}

	@FXML
	public void detalleFondo(ActionEvent event) {
		try {
			// A loader instance is needed so its controller can be reached after load and given
			// the selected fund.
			FXMLLoader carga = new FXMLLoader();
			carga.setLocation(getClass().getResource("DetalloFondo.fxml"));
			Pane root = carga.load();
			Scene escena = new Scene(root);
			Stage escenario = new Stage();
			escenario.setScene(escena);
			escenario.initStyle(StageStyle.UNDECORATED);
			escenario.initModality(Modality.APPLICATION_MODAL);
			DetalloFondoController cntllr = carga.getController();
			// The button that triggers this stays disabled after each load until a fund row is
			// chosen, so a fund is normally set by then.
			cntllr.setFondo(fondoSeleccionado);
			// No onHidden callback here, so closing this window leaves the main view unchanged.
			escenario.show();
		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	@FXML // EditarFondo.fxml
	public void editarFondo(ActionEvent event) {
		try {
			FXMLLoader carga = new FXMLLoader();
			carga.setLocation(getClass().getResource("EditarFondo.fxml"));
			Pane root = carga.load();
			Scene escena = new Scene(root);
			Stage escenario = new Stage();
			escenario.setScene(escena);
			escenario.initStyle(StageStyle.UNDECORATED);
			escenario.initModality(Modality.APPLICATION_MODAL);
			EditarFondoController cntllr = carga.getController();
			// The fund is handed over before show() so the form has it when it opens; the reload
			// on close rebuilds the fund table from the database.
			cntllr.setFondo(fondoSeleccionado);
			escenario.setOnHidden(windowEvent -> {
				this.initialize(null, null);
			});
			escenario.show();
		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	@FXML
	public void anadirIngresoGnrl(ActionEvent event) { // AgregarIngreso
		try {
			FXMLLoader carga = new FXMLLoader();
			carga.setLocation(getClass().getResource("AgregarIngreso.fxml"));
			Pane root = carga.load();
			Scene escena = new Scene(root);
			Stage escenario = new Stage();
			escenario.setScene(escena);
			escenario.initStyle(StageStyle.UNDECORATED);
			escenario.initModality(Modality.APPLICATION_MODAL);
			AgregarIngresoController cntllr = carga.getController();
			// Hands the selected fund, or null when no row is selected, to the income form before
			// it is shown.
			cntllr.setPosibleFondo(fondoSeleccionado);
			escenario.setOnHidden(windowEvent -> {
				this.initialize(null, null);
			});
			escenario.show();
		} catch (IOException e) {
			e.printStackTrace();

		}

	}

	@FXML
	public void registrarGastoGnrl(ActionEvent event) {
		try { // registrar gasto completo
			FXMLLoader carga = new FXMLLoader();
			carga.setLocation(getClass().getResource("RegistrarGasto.fxml"));
			Pane root = carga.load();
			Scene escena = new Scene(root);
			Stage escenario = new Stage();
			escenario.setScene(escena);
			escenario.initStyle(StageStyle.UNDECORATED);
			escenario.initModality(Modality.APPLICATION_MODAL);
			RegistrarGastoController cntrl = carga.getController();
			// Same hand-over as for incomes: the selected fund, or null, goes to the expense form.
			cntrl.setPosibleFondo(fondoSeleccionado);
			escenario.setOnHidden(windowEvent -> {
				this.initialize(null, null);
			});
			escenario.show();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@FXML
	public void anadirIngreso(ActionEvent event) {
		try { // AnadirIngreso
			FXMLLoader carga = new FXMLLoader();
			// Opens the same AgregarIngreso form as anadirIngresoGnrl, but no fund is passed to
			// its controller.
			carga.setLocation(getClass().getResource("AgregarIngreso.fxml"));
			Pane root = carga.load();
			Scene escena = new Scene(root);
			Stage escenario = new Stage();
			escenario.setScene(escena);
			escenario.initStyle(StageStyle.UNDECORATED);
			escenario.initModality(Modality.APPLICATION_MODAL);
			escenario.setOnHidden(windowEvent -> {
				this.initialize(null, null);
			});
			escenario.show();
		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	@FXML
	public void filtrarIngresos(ActionEvent event) {
		try {
			// Reads both pickers as they stand; llenarTablaIngresos rebuilds the income table and
			// the period total from them.
			llenarTablaIngresos(dateInicioIngresos.getValue(), dateFinalingresos.getValue());
		} catch (ClassNotFoundException | SQLException e) {
			e.printStackTrace();
		}
	}

	@FXML
	public void registrarGasto(ActionEvent event) {
		try { // RegistrarGasto.fxml
			FXMLLoader carga = new FXMLLoader();
			// Same RegistrarGasto form as registrarGastoGnrl, opened without a fund.
			carga.setLocation(getClass().getResource("RegistrarGasto.fxml"));
			Pane root = carga.load();
			Scene escena = new Scene(root);
			Stage escenario = new Stage();
			escenario.setScene(escena);
			escenario.initStyle(StageStyle.UNDECORATED);
			escenario.initModality(Modality.APPLICATION_MODAL);
			escenario.setOnHidden(windowEvent -> {
				this.initialize(null, null);
			});
			escenario.show();
		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	@FXML
	public void filtrarGastos(ActionEvent event) {
		try {
			// Sends the expense pickers' start and end to llenarTablaGastos, which replaces the
			// table and the period total.
			llenarTablaGastos(dateInicioGastos.getValue(), dateFinGastos.getValue());
		} catch (ClassNotFoundException e) {
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@FXML
	public void buscarSaldos(ActionEvent event) {
		try {
			// The end of the search is always today, not a picker value. Any failure, including an
			// empty date, is printed and leaves the previous results in place.
			llenarTablaSaldos(dateFechaBusquedaSaldo.getValue(), LocalDate.now(), cmbSeleccDeuda.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@FXML
	public void filtrarHistoricoDeuda(ActionEvent event) {
		// llenarTablaDeudas catches its own exceptions, so nothing is handled here; only one date
		// is sent, with no end date.
		llenarTablaDeudas(dateFechaFiltroHD.getValue());
	}

	public void initialize(URL location, ResourceBundle resources) { // se ejecuta a la hora de abrir la ventana

		// Disabled on every load, reloads included, and enabled again only by the selection
		// listener when a non-null fund is picked.
		btnDetalleFondo.setDisable(true);
		btnEditarFondo.setDisable(true);
		Conexion cn = null;
		try {
			// Everything below shares one try block. An exception stops the remaining tabs from
			// loading; the finally block still closes the connection.
			cn = new Conexion();
			// primero traer labels desde conexion.java
			lblCapitalTotal.setText("$ " + cn.capitalTotal());
			lblDeudaTotal.setText("$ " + cn.deudaActiva());
			lblEstabilidad.setText("$ " + cn.estabilidad());
			// TabFondo
			// cellValueFactory apunta al nombre del atributo dentro del objeto de la
			// clase.
			// FABRICA LLAMA AL GET Y SETTER y asigna los valores a las celdas de la commo
			// con los set stringProperty.
			clmnNomFondo.setCellValueFactory(new PropertyValueFactory<Fondos, String>("nombre"));
			clmnMontoDeseado.setCellValueFactory(new PropertyValueFactory<Fondos, Integer>("montoDeseado"));
			clmnCapitalAct.setCellValueFactory(new PropertyValueFactory<Fondos, Integer>("capitalActual"));
			// seleccion en la tabla, una sola vez: las recargas llaman initialize(null, null)
			if (location != null) {
				tblFondos.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Fondos>() {
					@Override
					public void changed(ObservableValue<? extends Fondos> observable, Fondos oldValue, Fondos newValue) {
						fondoSeleccionado = newValue;
						if (newValue != null) {
							btnEditarFondo.setDisable(false);
							btnDetalleFondo.setDisable(false);
						}
					}

				});
			}
			// traerFondos is called again inside llenarTablaIngresos and llenarTablaGastos, so
			// removing the first entry from this list does not shift their id-to-position lookup.
			ArrayList<Fondos> fondos = cn.traerFondos();
			fondos.remove(0); // el primer fondo no se muestra en la tabla
			tblFondos.setItems(FXCollections.observableArrayList(fondos));

			// Tab Ingresos
			LocalDate hoy = LocalDate.now();
			// Both ranges default to the month ending today; minusMonths keeps the day number
			// unless the earlier month is shorter, then uses its last day, so from the 31st after
			// a 30-day month the start is the 30th.
			dateFinalingresos.setValue(hoy);
			dateInicioIngresos.setValue(hoy.minusMonths(1));
			dateFinGastos.setValue(hoy);
			dateInicioGastos.setValue(hoy.minusMonths(1));

			clmnFechaIngreso.setCellValueFactory(new PropertyValueFactory<Ingresos, LocalDate>("fecha"));
			clmnMontoIngreso.setCellValueFactory(new PropertyValueFactory<Ingresos, Integer>("monto"));
			clmConceptoIngreso.setCellValueFactory(new PropertyValueFactory<Ingresos, String>("concepto"));
			// fondoDestinoLetra is not loaded with the income; llenarTablaIngresos fills it from
			// the fund list before the rows are shown.
			clmnFondoDestino.setCellValueFactory(new PropertyValueFactory<Ingresos, String>("fondoDestinoLetra"));

			// llenarTablaIngresos opens a second Conexion while cn is still open and closes its
			// own before returning.
			llenarTablaIngresos(dateInicioIngresos.getValue(), dateFinalingresos.getValue());

			// Tab GAstos
			clmFechaGasto.setCellValueFactory(new PropertyValueFactory<Gastos, LocalDate>("fecha"));
			clmnMontoGasto.setCellValueFactory(new PropertyValueFactory<Gastos, Integer>("monto"));
			clmnConceptoGasto.setCellValueFactory(new PropertyValueFactory<Gastos, String>("concepto"));
			clmnClasificacion.setCellValueFactory(new PropertyValueFactory<Gastos, String>("clasificacion"));
			clmnFondoTomado.setCellValueFactory(new PropertyValueFactory<Gastos, String>("fondoTomadoLetra"));

			llenarTablaGastos(dateInicioGastos.getValue(), dateFinGastos.getValue());

			// TabDEUDAS
			// SALDO ACTIVO TOTAL
			lblSaldoTotalAct.setText("$ " + cn.saldoActivoTotal());
			clmnDeuda.setCellValueFactory(new PropertyValueFactory<Saldos, String>("conceptoGasto"));
			clmnFechaSaldo.setCellValueFactory(new PropertyValueFactory<Saldos, String>("fechaGasto"));
			clmnMontoPendiente.setCellValueFactory(new PropertyValueFactory<Saldos, Integer>("montoPendiente"));
			ArrayList<Saldos> saldos = cn.saldosActivos();
			tblSaldosActivos.setItems(FXCollections.observableArrayList(saldos));

			// combobox y dateSample
			this.dateFechaBusquedaSaldo.setValue(hoy);
			// Expenses returned by gastosDeDeuda fill the combo box that narrows the balance
			// search; each entry is shown with the text of Gastos.toString, the ComboBox default.
			ArrayList<Gastos> gastosDeuda = cn.gastosDeDeuda();
			ObservableList<Gastos> listaVisible = FXCollections.observableArrayList();
			for (Gastos g : gastosDeuda) {
				listaVisible.add(g);
			}
			this.cmbSeleccDeuda.setItems(listaVisible);
			clmnFechaSaldoB.setCellValueFactory(new PropertyValueFactory<Saldos, String>("fechaDeuda"));// se reutilizan
																										// los objetos
																										// saldps
			clmnDeudaB.setCellValueFactory(new PropertyValueFactory<Saldos, String>("conceptoGasto"));
			clmnFondoPago.setCellValueFactory(new PropertyValueFactory<Saldos, String>("conceptoDeuda"));

			// The first search spans the past month with no expense chosen, although the picker
			// above shows today; a later search uses the picker date as start and today as end.
			llenarTablaSaldos(hoy.minusMonths(1), hoy, null);

			// Tab historial de deuda

			this.dateFechaFiltroHD.setValue(hoy.minusMonths(1));
			clmConceptoDeuda.setCellValueFactory(new PropertyValueFactory<Deudas, String>("concepto"));
			clmnMontoDeuda.setCellValueFactory(new PropertyValueFactory<Deudas, Integer>("monto"));
			clmnEstadoDeuda.setCellValueFactory(new PropertyValueFactory<Deudas, String>("estado"));
			clmnFechaDeuda.setCellValueFactory(new PropertyValueFactory<Deudas, String>("fecha"));

			llenarTablaDeudas(hoy.minusMonths(1));

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Runs whether loading finished or stopped part-way, and closes the connection only if
			// it was created.
			try {
				if (cn != null) {
					cn.cerrarConexion();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Formats the start date, asks traerDeudas for debts from it, active only when the radio
	 * button is on, and replaces the history table; a null date or any error is printed here and
	 * the table keeps its rows.
	 */
	private void llenarTablaDeudas(LocalDate fecha) {
		try {

			DateTimeFormatter formato = DateTimeFormatter.ofPattern("yyyy-MM-dd");
			String filtro = fecha.format(formato);

			Conexion cnn = new Conexion();
			try {
				ArrayList<Deudas> deudas = cnn.traerDeudas(filtro, rdoSoloDeudasActivas.isSelected() ? 1 : 0);

				this.tblHistoricoDeuda.setItems(FXCollections.observableArrayList(deudas));
			} finally {
				// The inner finally closes the connection even when the query or setItems throws,
				// before the outer catch prints the error.
				cnn.cerrarConexion();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike llenarTablaDeudas it lets its exceptions reach the caller; a null gasto is passed to
	 * buscarSaldos as is, which is what initialize does for its first search.
	 */
	private void llenarTablaSaldos(LocalDate fechaIni, LocalDate fechaFin, Gastos gasto)
			throws SQLException, ClassNotFoundException {
		DateTimeFormatter formato = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		// Both ends become zero-padded yyyy-MM-dd text, so month 3 day 5 ends in 03-05; a null
		// date throws a NullPointerException here, before any connection opens.
		String ini = fechaIni.format(formato);
		String fin = fechaFin.format(formato);

		Conexion cnn = new Conexion();
		try {
			ArrayList<Saldos> saldos = cnn.buscarSaldos(ini, fin, gasto);

			this.tblBusquedaSaldos.setItems(FXCollections.observableArrayList(saldos));
		} finally {
			cnn.cerrarConexion();
		}

	}

	/**
	 * Loads expenses in the range, names each one's fund, shows them and then the range total from
	 * gastosPeriodo, all on one connection.
	 */
	private void llenarTablaGastos(LocalDate fechaIni, LocalDate fechaFin)
			throws ClassNotFoundException, SQLException {
		DateTimeFormatter formato = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		String ini = fechaIni.format(formato);
		String fin = fechaFin.format(formato);

		Conexion cnn = new Conexion();
		try {
			ArrayList<Gastos> gastos = cnn.consultarGastos(ini, fin);
			ArrayList<Fondos> fondos = cnn.traerFondos();
			for (Gastos g : gastos) {
				// Fund ids are used as 1-based positions in the full traerFondos list: fondoTomado
				// 3 reads index 2, which holds only while ids run 1, 2, 3 in the list's order.
				Fondos f = fondos.get(g.getFondoTomado() - 1);
				g.setFondoTomadoLetra(f.getNombre());
			}

			this.tblGastos.setItems(FXCollections.observableArrayList(gastos));
			// The total comes from its own query, gastosPeriodo, rather than from adding up the
			// rows shown in the table.
			this.lblSumatoriaGastosNum.setText("$ " + cnn.gastosPeriodo(ini, fin));
			this.lblTitSumatoriaGts.setText("Gastos del periodo");
		} finally {
			cnn.cerrarConexion();
		}

	}

	/**
	 * Mirrors llenarTablaGastos for incomes: query the range, name each destination fund, replace
	 * the table, then show the period total.
	 */
	private void llenarTablaIngresos(LocalDate fechaIni, LocalDate fechaFin)
			throws ClassNotFoundException, SQLException {
		DateTimeFormatter formato = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		String ini = fechaIni.format(formato);
		String fin = fechaFin.format(formato);

		Conexion cnn = new Conexion();
		try {
			ArrayList<Ingresos> ingresos = cnn.consultarIngresos(ini, fin);
			ArrayList<Fondos> fondos = cnn.traerFondos();
			for (Ingresos i : ingresos) {
				// Same 1-based lookup: fondoDestino 1 reads the first fund, the one initialize
				// leaves out of the fund table.
				Fondos f = fondos.get(i.getFondoDestino() - 1);
				i.setFondoDestinoLetra(f.getNombre());
			}
			this.tblIngresos.setItems(FXCollections.observableArrayList(ingresos));
			// The label shows the sum reported by ingresosPeriodo for the same yyyy-MM-dd range
			// used for the rows.
			this.lblSumatoriaIngresosNum.setText("$ " + cnn.ingresosPeriodo(ini, fin));
			this.lblTitSumatoriaIng.setText("Ingresos del periodo");
		} finally {
			cnn.cerrarConexion();
		}
	}

}
