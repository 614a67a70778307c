package gov.cydavia.idap.utils.tech.csv;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.cli.ParseException;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

/**
 * 
 * Utility method for reading csv file.
 *
 * @param <T> the generic type
 */
public class CsvFileReader<T> {
	
	/** The map field csv field name. */
	private Map<Field, CsvFieldName> mapFieldCsvFieldName = new HashMap<Field, CsvFieldName>();
	
	/** The type parameter class. */
	private Class<T> typeParameterClass = null;

	public CsvFileReader(Class<T> typeParameterClass) {
		this.typeParameterClass = typeParameterClass;
	}
	
	/**
	 * Reads a csv file and returns a list of objects of a class that is specified while instantiating the reader.
	 * @param filePath - the fully qualified csv file path
	 * @return a list of objects that are instantiated based on the input csv file
	 */
	public List<T> readCsvFile(Path filePath) {
		try {

			// Runs on every read; the map is keyed by Field, so repeats overwrite rather than
			// duplicate. Only fields declared on T itself are mapped, not inherited ones.
			populateMapFieldCsvFieldName();

			// Load the file and populate the headers array
			String header = Files.readAllLines(filePath).get(0);
			// Split on plain commas, with no quote handling. An empty file already failed in
			// get(0).
			String[] fields = header.split(",");

			// Size and initialize the Fileformat with headers
			CSVFormat csvFileFormat = CSVFormat.DEFAULT.withHeader(fields);
			List<T> lstT = new ArrayList<T>();

			// Closed however the read ends.
			try (FileReader fileReader = new FileReader(filePath.toString());
					CSVParser csvFileParser = new CSVParser(fileReader, csvFileFormat)) {
				List<CSVRecord> csvRecords = csvFileParser.getRecords();
				// The header line is returned as the first record, so skip it
				for (int i = 1; i < csvRecords.size(); i++) {

					CSVRecord record = csvRecords.get(i);
					// T needs an accessible no-argument constructor; otherwise every read throws.
					T t = typeParameterClass.newInstance();
					initializeFields(record, t);
					lstT.add(t);
				}
			}

			return lstT;

		} catch (Exception e) {

			// Any failure is thrown on with its cause, never as a partial list.
			throw new RuntimeException(String.format("cannot read csv file %s", filePath), e);
		}
	}

	/**
	 * Populate map containing all annotations and their associated fields.
	 */
	private void populateMapFieldCsvFieldName() {

		for (Field field : typeParameterClass.getDeclaredFields()) {

			if (field.isAnnotationPresent(CsvFieldName.class)) {

				mapFieldCsvFieldName.put(field, field.getAnnotation(CsvFieldName.class));
			}
		}
	}

	/**
	 * Initialize fields in the generic type provided to this reader.
	 *
	 * @param csvRecord the csv record
	 * @param obj the obj
	 * @throws ParseException the parse exception
	 * @throws IllegalAccessException the illegal access exception
	 * @throws ConfigurationException the configuration exception
	 */
	@SuppressWarnings("rawtypes")
	private void initializeFields(CSVRecord csvRecord, Object obj) throws ParseException, IllegalAccessException,
			ConfigurationException {

		for (Map.Entry<Field, CsvFieldName> entry : mapFieldCsvFieldName.entrySet()) {

			try {
				Field field = entry.getKey();
				Class fieldType = field.getType();
				field.setAccessible(true); // Make private field accessible
				CsvFieldName csvFieldName = entry.getValue();

				// A column absent from the header makes get throw; that field is skipped.
				String strValue = csvRecord.get(csvFieldName.fieldName());

				// Types other than String, int, long and boolean (and their wrappers) are left
				// unset.
				if (fieldType == String.class) {
					field.set(obj, strValue);
				}

				else if (fieldType == int.class || fieldType == Integer.class) {
					// Blank or non-numeric text throws here, leaving the field at its default
					// value.
					int intValue = Integer.parseInt(strValue);
					field.set(obj, intValue);
				}

				else if (fieldType == long.class || fieldType == Long.class) {
					long longValue = Long.parseLong(strValue);
					field.set(obj, longValue);
				}

				else if (fieldType == boolean.class || fieldType == Boolean.class) {
					// Only "true", in any case, gives true; any other text gives false.
					boolean boolValue = Boolean.parseBoolean(strValue);
					field.set(obj, boolValue);
				}
			}

			catch (Exception e) {

				continue;
			}
		}
	}
}
