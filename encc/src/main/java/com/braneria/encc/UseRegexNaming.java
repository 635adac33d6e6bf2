/*
 * Builds output files by applying a regular-expression replacement to each input file's name, and
 * places them in an optional output directory. Returns a map from each input file to its output
 * file.
 */
package com.braneria.encc;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class UseRegexNaming implements OutputNamingStrategy {

	public Map<File, File> getOutputFiles(final File[] input, final Object... params)
	        throws OutputNamingException {

		final Map<File, File> ret = new HashMap<File, File>();

		// Expects params to hold the pattern, the replacement and optionally the output directory.
		// A missing, null or blank pattern or replacement fails with key no-regex.
		if ((params == null) || (params.length < 2) || (params[0] == null)
		        || (params[1] == null)) {
			throw new OutputNamingException("no-regex");
		}

		String pat = (String) params[0];
		pat = pat.trim();
		if ("".equals(pat)) {
			throw new OutputNamingException("no-regex");
		}
		String subst = (String) params[1];
		// the output directory is optional; without it the names stay relative
		final File outDir = (params.length > 2) ? (File) params[2] : null;
		subst = subst.trim();
		if ("".equals(subst)) {
			throw new OutputNamingException("no-regex");
		}

		Pattern p;
		try {
			p = Pattern.compile(pat);
		} catch (final PatternSyntaxException e) {
			throw new OutputNamingException("bad-regex");
		}

		for (final File f : input) {
			final Matcher m = p.matcher(f.getName());
			// Only the first match is replaced, and a name with no match is kept as is. For
			// example, pattern \.txt$ with replacement .enc turns a.txt into a.enc.
			final String result = m.replaceFirst(subst);
			final File outf = new File(outDir, result);
			ret.put(f, outf);
		}

		return ret;
	}

}
