/*
 * Contract for mapping each input file to its output file.
 */
package com.braneria.encc;

import java.io.File;
import java.util.Map;

public interface OutputNamingStrategy {
	public Map<File, File> getOutputFiles(final File[] input, final Object... params)
	        throws OutputNamingException;
}
