/*
 * Builds per-filing folder paths under a base directory and runs XSLT transformations that write
 * into a folder; the temp-folder lookup is passed straight to FileUtil. The static methods share
 * no state, but processTextblocksFolder changes a JVM-wide system property.
 */
package gov.cydavia.idap.utils.biz.util;

import gov.cydavia.idap.utils.tech.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class Util {

	public Util(){
		
	}
	
	/**
	 * Resolves the base temp path from IDAP_TEMP, then IDAP_HOME plus Temp, then LOCALAPPDATA plus
	 * Idap and Temp, else the system temp folder, and returns a new subfolder under it.
	 */
	public static File getTempFolder() throws Exception {
		return FileUtil.getTempFolder();
	}
	
	/**
	 * Needs an accession string of at least 20 characters in dashed form, or substring throws. For
	 * 0001234567-24-000089 it builds base/data/24/567/0001234567/089/0001234567-24-000089, creates
	 * missing parent folders, and throws if the folder still does not exist afterwards.
	 */
	public static File constructFolder(String adsh, File baseLocation) throws NumberFormatException, Exception {
		String SY = adsh.substring(11, 13);

		String SC3 = adsh.substring(7, 10);

		String SCIK = adsh.substring(0, 10);

		String SA3 = adsh.substring(17, 20);

		String FOLDERLocation = "${B}/data/${SY}/${SC3}/${SCIK}/${SA3}/${ADSH}";

		FOLDERLocation = FOLDERLocation.replace("${B}", baseLocation.getAbsolutePath().trim());
		FOLDERLocation = FOLDERLocation.replace("${SY}", SY);
		FOLDERLocation = FOLDERLocation.replace("${SC3}", SC3);
		FOLDERLocation = FOLDERLocation.replace("${SCIK}", SCIK);
		FOLDERLocation = FOLDERLocation.replace("${SA3}", SA3);
		FOLDERLocation = FOLDERLocation.replace("${ADSH}", adsh);
		File FOLDER = new File(FOLDERLocation);
		if (!FOLDER.exists())
			FOLDER.mkdirs();
		if(FOLDER.exists()){
			return FOLDER;
		}else{
			throw new Exception("Folder "+FOLDER+" does not exist");
		}

	}

	public static void processTextblocksFolder(InputStream isXml, InputStream isXsl, File outputFolder) throws MalformedURLException, Exception {
		// Setting this property affects the whole JVM, so later TransformerFactory.newInstance
		// calls elsewhere also get Saxon; the stylesheet receives the platform path separator as
		// fsdelim. Neither input stream is closed here.
		System.setProperty("javax.xml.transform.TransformerFactory", "net.sf.saxon.TransformerFactoryImpl");
		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = tFactory.newTransformer(new StreamSource(isXsl));
		transformer.setParameter("fsdelim", File.separator);
		transformer.transform(new StreamSource(isXml), new StreamResult(outputFolder));
	}
}
