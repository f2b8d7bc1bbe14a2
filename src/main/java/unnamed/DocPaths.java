/*
 * Builds relative documentation paths when the class loads. Each directory string ends with the
 * platform separator so a file name can be appended directly: samplesDir is under doc/cpn, and
 * winDir and movDir are under doc/cpn/anim.
 */
package unnamed;

import java.io.File;

public final class DocPaths {

	public static final String docDir = new StringBuffer("doc").append(File.separator).toString();
	
	public static final File contentFile = new File(new StringBuffer(docDir).append("content.xhlp").toString());
	
	private static final String cpnDir = new StringBuffer(docDir).append("cpn").append(File.separator).toString();
	
	public static final String samplesDir = new StringBuffer(cpnDir).append("samples").append(File.separator).toString();
	
	private static final String animDir = new StringBuffer(cpnDir).append("anim").append(File.separator).toString();
	
	public static final String winDir = new StringBuffer(animDir).append("win").append(File.separator).toString();
	
	public static final String movDir = new StringBuffer(animDir).append("mov").append(File.separator).toString();
}
