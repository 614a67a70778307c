-- Stand-in for the IDAP SQL Server database: the schemas, tables, views, functions and procedures
-- that the code uses, created in H2 (MSSQLServer mode) on each connection, so all is "if not exists".
CREATE SCHEMA IF NOT EXISTS em0;
CREATE SCHEMA IF NOT EXISTS ops0;
CREATE SCHEMA IF NOT EXISTS ops1;
CREATE SCHEMA IF NOT EXISTS ops2;

CREATE TABLE IF NOT EXISTS em0.Entity (cik BIGINT PRIMARY KEY, ticker VARCHAR(20));
CREATE ALIAS IF NOT EXISTS em0.Cik2Ticker FOR 'gov.cydavia.idap.stubs.SqlServerRoutines.cik2Ticker';

CREATE TABLE IF NOT EXISTS ops1.Property (id INT IDENTITY PRIMARY KEY, profile VARCHAR(50), [key] VARCHAR(200), [value] VARCHAR(4000));
CREATE ALIAS IF NOT EXISTS ops1.property_getProperty FOR 'gov.cydavia.idap.stubs.SqlServerRoutines.propertyGetProperty';
CREATE ALIAS IF NOT EXISTS ops1.property_setValueById FOR 'gov.cydavia.idap.stubs.SqlServerRoutines.propertySetValueById';

CREATE TABLE IF NOT EXISTS ops0.Task1 (id BIGINT IDENTITY PRIMARY KEY, spId BIGINT, groupId VARCHAR(200), name VARCHAR(400),
    dtCreated DATETIME DEFAULT CURRENT_TIMESTAMP, dtStarted DATETIME, done BIT, success BIT, rowCnt INT, dtCompleted DATETIME,
    notes VARCHAR(4000), error VARCHAR(4000), dtUpdated DATETIME);
CREATE ALIAS IF NOT EXISTS ops0.Task1_insert FOR 'gov.cydavia.idap.stubs.SqlServerRoutines.task1Insert';
CREATE VIEW IF NOT EXISTS ops0.Task1_View AS
    SELECT id, groupId, name,
        FORMATDATETIME(DATEADD(MILLISECOND, DATEDIFF(MILLISECOND, dtStarted, dtCompleted), TIMESTAMP '2000-01-01 00:00:00'),
            'HH:mm:ss.SSS') AS HH_mm_ss_mss,
        success, rowCnt, dtStarted, dtCompleted, error, notes
    FROM ops0.Task1;

CREATE TABLE IF NOT EXISTS ops2.AppLog (id BIGINT IDENTITY PRIMARY KEY, activeProfile VARCHAR(50), methodKey VARCHAR(1000),
    method VARCHAR(4000), timeTaken BIGINT, params VARCHAR, remoteHost VARCHAR(200), remoteIp VARCHAR(100),
    remoteUser VARCHAR(200), remotePort INT, error VARCHAR(4000), dt DATETIME);
