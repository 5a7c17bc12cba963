/*
 * JavaFX entry point. main launches the application, and start loads Index.fxml from this class's
 * package into the primary stage, sets its title and shows it.
 */
package application;

import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class Main extends Application {

	@Override
	public void start(Stage escenario) throws IOException {
		// A failed FXML load leaves start as an IOException.
		escenario.setScene(new Scene(FXMLLoader.load(getClass().getResource("Index.fxml"))));
		escenario.setTitle("Finanzas personales");
		escenario.show();
	}

	public static void main(String[] args) {
		launch(args);
	}
}
