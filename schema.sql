-- Tablas de finanzas. El fondo 1 (General) no se muestra en la tabla de fondos.
CREATE TABLE fondos (id INT PRIMARY KEY, nombre VARCHAR(100) NOT NULL, monto_deseado INT NOT NULL, capital_actual INT NOT NULL);
CREATE TABLE ingresos (id INT AUTO_INCREMENT PRIMARY KEY, fecha DATE NOT NULL, monto INT NOT NULL, concepto VARCHAR(200), fondo_destino INT NOT NULL);
CREATE TABLE gastos (id INT AUTO_INCREMENT PRIMARY KEY, fecha DATE NOT NULL, monto INT NOT NULL, concepto VARCHAR(200), clasificacion VARCHAR(50), fondo_tomado INT NOT NULL);
CREATE TABLE abonos (id INT AUTO_INCREMENT PRIMARY KEY, gasto INT NOT NULL, fecha DATE NOT NULL, monto INT NOT NULL, fondo INT NOT NULL);
-- una deuda es un gasto de clasificacion Deuda; lo pendiente es su monto menos sus abonos
CREATE VIEW deudas AS SELECT g.*, g.monto - (SELECT COALESCE(SUM(a.monto), 0) FROM abonos a WHERE a.gasto = g.id) AS pendiente
	FROM gastos g WHERE g.clasificacion = 'Deuda';
INSERT INTO fondos VALUES (1, 'General', 0, 0);
