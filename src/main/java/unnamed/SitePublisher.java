/*
 * Publishes a project as a browser site on a background thread. run writes a gzip-compressed data
 * file describing pages, scripts, file table, styles and resources, copies media files, and
 * renders each changed page to HTML. It then writes the index.html and app.html entry pages, plus
 * open and close pages for each script. All output is built under the project's work folder in
 * "prev"; a final (non-preview) run then copies those folders to the output folder. A progress
 * dialog moves from 1 to 100 along the way, and indexFile stays null unless every step succeeded,
 * which gates the viewer launch, the copy and the completion report.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import javax.swing.JOptionPane;

/**
 * Runs as a Thread, so publishing happens off the caller's thread once start is called;
 * implementing ConstantTable supplies the code constants read from the page models.
 */
public final class SitePublisher extends Thread implements ConstantTable
 {
	 /**
	  * Source of pages, scripts, file table, settings and the work folder.
	  */
	 private Project project; 
	 /**
	  * Destination of a final publish; its "files" subfolder receives the tree export even during
	  * preview.
	  */
	 private File outputDir; 
	 /**
	  * When true, only the preview in workDir/prev is built and a viewer is opened; when false,
	  * the result is also copied to outputDir and completion is reported.
	  */
	 private boolean preview; 
	 /**
	  * Slot of the page shown first; it is written at the head of pub.dat and used to pick the
	  * model that sizes the entry frame.
	  */
	 private int startPageId; 
	 /**
	  * When non-null, receives handleIndex(0) after a final publish instead of the completion
	  * dialog being shown.
	  */
	 private IndexHandler callback;

	 public SitePublisher(Project project, File outputDir, boolean preview
	  	 , int startPageId, IndexHandler callback) 
		 {
		 this.project = project;
		 this.outputDir = outputDir;
		 this.preview = preview;
		 this.startPageId = startPageId;
		 this.callback = callback;
	 }

	 /**
	  * Any exception inside the try below leaves indexFile null, which makes both branches after
	  * it stop without launching a viewer, copying or reporting.
	  */
	 public final void run() 
		 {
		 // Dialog text and icon depend on preview.
		 AppResources.progressDialog.show4(project.toString()
		  	 , ProgressTexts.names[preview ? 14 : 13]
		  	 , preview ? "preview.gif" : "create.gif", false);

		 File indexFile = null;

		 // Every generated file is built here, whether or not this is a preview.
		 File previewDir = new File(project.workDir, "prev");
		 if (!previewDir.exists()) previewDir.mkdirs();

		 File mainDir = previewDir;

		 File mediaDir = new File(mainDir, "media");
		 if (!mediaDir.exists()) mediaDir.mkdirs();

		 File scriptsDir = new File(mainDir, "scripts");
		 if (!scriptsDir.exists()) scriptsDir.mkdirs();

		 File pagesDir = new File(mainDir, "pages");
		 if (!pagesDir.exists()) pagesDir.mkdirs();

		 // Unlike the folders above, this one lives under outputDir, so exportTree writes straight
		 // to the destination.
		 File filesDir = new File(outputDir, "files");
		 if (!filesDir.exists()) filesDir.mkdirs();
		 
		 try {
			 // Stores the page currently being edited first, so the pages read below include its
			 // latest state.
			 if (project.currentPage != null) 
				 AppContext.templateManager.storePage(project.currentPage, project, false);

			 AppResources.progressDialog.setProgress(1);
			 ArrayList pageList = new ArrayList();

			 Dimension maxSize = new Dimension(0, 0);
			 int width, height;
			 ComponentModel m, startModel = null;

			 // pub.dat layout, in order: start slot, page count with each page's slot and data
			 // file name, script count and entries, file table, styles, then resources.
			 File file = new File(mainDir, "pub.dat");
			 DataOutputStream out = new DataOutputStream(
			 	 new GZIPOutputStream(new FileOutputStream(file, false)));
			 out.writeInt(startPageId);

			 SiteTree[] trees = project.getPages();
			 int count = trees.length;
			 out.writeInt(count);
			 // Also tracks the largest width and height over all pages, each independently: pages
			 // 800x600 and 640x900 give 800x900, which later sizes the applet.
			 for (int i = 0; i < count; i++) 
				 {
				 m = trees[i].view.model;

				 width = m.getInt(code7);
				 height = m.getInt(code8);
				 if (maxSize.width < width) maxSize.width = width;
				 if (maxSize.height<height) maxSize.height = height;

				 // startModel must be found here, because writeIndexHtml reads its size; a start
				 // slot matching no page ends the run in the catch block with indexFile null.
				 if (m.getItemType(code1).slot == startPageId) 
					 {
					 startModel = m;
				 }

				 out.writeInt(m.getItemType(code1).slot);
				 out.writeUTF(trees[i].getDataFileName());

				 // Only pages whose suppressRepaint flag is clear are rendered to HTML later;
				 // every page is still listed in pub.dat.
				 if (!trees[i].suppressRepaint) 
					 {
					 pageList.add(trees[i]);
				 }
			 }

			 Hashtable hash = project.scripts;
			 out.writeInt(hash.size());
			 Enumeration e = hash.keys();
			 Object obj;
			 ActionSettings as;
			 ObjectLayout oLayout;
			 // ActionSettings parses each script key into group and slot; the entry stores those
			 // plus the layout's url and enabled flag. writeIndexHtml later enumerates the same
			 // table.
			 while (e.hasMoreElements()) 
				 {
				 obj = e.nextElement();
				 oLayout = (ObjectLayout)hash.get(obj);
				 as = new ActionSettings((String)obj);
				 out.writeInt(as.group);
				 out.writeInt(as.slot);
				 out.writeUTF(oLayout.url);
				 out.writeBoolean(oLayout.enabled);
			 }

			 AppResources.progressDialog.setProgress(2);
			 Hashtable fileTable = project.getFileTable();
			 Long l;
			 out.writeInt(fileTable.size());
			 e = fileTable.keys();
			 // Each file table entry is written as its Long key followed by the value's toString.
			 while (e.hasMoreElements()) 
				 {
				 l = (Long)e.nextElement();
				 out.writeLong(l.longValue());
				 obj = fileTable.get(l);
				 out.writeUTF(obj.toString());
			 }

			 project.settings.writeStyles(out);

			 LayerTree[] lts = project.getResources();
			 count = lts.length;
			 // Spreads progress 2 to 10 over the resources: 4 resources give a step of 2 and
			 // progress 2, 4, 6, 8. With no resources the step is infinite, but the loop never
			 // runs.
			 double step2 = 8d / (double)count;
			 out.writeInt(count);

			 for (int i = 0; i < count; i++) 
				 {
				 // Index and bounds are written as shorts, so only their low 16 bits are kept; the
				 // boolean tells a reader whether four bound values follow.
				 out.writeShort(lts[i].index);
				 Rectangle bounds = lts[i].bounds;
				 if (lts[i].isValidBounds()) 
					 {
					 out.writeBoolean(true);
					 out.writeShort(bounds.x);
					 out.writeShort(bounds.y);
					 out.writeShort(bounds.width);
					 out.writeShort(bounds.height);
				 } 
				 else 
					 {
					 out.writeBoolean(false);
				 }
				 // Rows go through the same stream, so they land inside pub.dat right after this
				 // resource's header.
				 AppContext.siteExporter.writeRows(out, lts[i].sortedItems 
				  	 (), project, null, scriptsDir);
				 AppResources.progressDialog.setProgress((int)Math.round(
				  	 2d + (double)i * step2));
			 }

			 // Closing finishes the gzip stream; the file is complete only after this.
			 out.close();
			 AppResources.progressDialog.setProgress(10);

			 // Collects media names without duplicates: text images found directly in workDir
			 // first, then every file name the project lists.
			 ArrayList names = new ArrayList();
			 File[] fileArray = project.workDir.listFiles();
			 String name;
			 for (int i = 0; i < fileArray.length; i++) 
				 {
				 name = fileArray[i].getName();
				 if (AppConfig.isTextImage(name) && !names.contains(name)) 
					 {
					 names.add(name);
				 }
			 }

			 String[] array = project.getAllFileNames();
			 for (int i = 0; i < array.length; i++) 
				 {
				 if (!names.contains(array[i])) names.add(array[i]);
			 }

			 // copy new or changed media files into the media folder
			 count = names.size();
			 // Progress moves from 10 toward 20, but it only advances when a file is actually
			 // copied.
			 double step1 = 10d / (double)count;
			 for (int i = 0; i < count; i++) 
				 {
				 name = (String)names.get(i);
				 File source = new File(project.workDir, name);
				 File target = new File(mediaDir, name);
				 // Names with no source file in workDir are skipped.
				 if (!source.exists()) continue;
				 if (!target.exists() || 
				 	 (target.lastModified() != source.lastModified()) 
					 || (target.length() != source.length())) 
				 {
					 byte[] bytes = AppContext.templateManager.readBytes(source);
					 BufferedOutputStream fileOut = new BufferedOutputStream(
					 	 new FileOutputStream(target, false));
					 fileOut.write(bytes, 0, bytes.length);
					 fileOut.close();
					 AppResources.progressDialog.setProgress((int)Math.round(10d + 
					  	 (double)i * step1));
					 // Copying the source timestamp onto the target lets the next run see the file
					 // as unchanged and skip it.
					 target.setLastModified(source.lastModified());
				 }
			 }
			 AppResources.progressDialog.setProgress(20);

			 String title = project.settings.title;
			 // Spreads progress 20 to 100 over the rendered pages; an empty list gives an infinite
			 // step that the loop never uses.
			 double step = 80d / (double)pageList.size();

			 StringBuffer buffer;

			 count = pageList.size();
			 for (int i = 0; i < count; i++) 
				 {
				 SiteTree pageTree = (SiteTree)pageList.get(i);
				 buffer = new StringBuffer();
				 // writeCompressedPage fills buffer, which becomes the body of the page's HTML
				 // file scripts/<slot>_size.html.
				 AppContext.siteExporter.writeCompressedPage(pageTree, pagesDir
				  	 , scriptsDir, project, buffer);
				 m = pageTree.view.model;
				 writePageHtml(m, new File(scriptsDir, new StringBuffer(
				 	 String.valueOf(m.getItemType(code1).slot)).append("_size.html")
					 .toString()), buffer, title);
				 AppResources.progressDialog.setProgress((int)Math.round(20d + 
				  	 (double)i * step));
				 // Marks the page as rendered, so a later run on the same trees leaves it out of
				 // pageList unless the flag is cleared again.
				 pageTree.suppressRepaint = true;
			 }
			 AppContext.siteExporter.exportTree(filesDir, project);

			 AppResources.progressDialog.setProgress(100);

			 // The same script table written to pub.dat drives the script frames and the open and
			 // close pages.
			 writeIndexHtml(project, hash, mainDir, scriptsDir, startModel
			  	 , maxSize);

			 // Reached only after all steps above succeed; a final publish points to the copy in
			 // outputDir instead.
			 indexFile = new File(mainDir, "index.html");
			 if (!preview) indexFile = new File(outputDir, "index.html");
		 } catch (Exception x) 
			 {
			 x.printStackTrace();
		 }
		 System.gc();

		 // Preview dismisses the dialog, then opens the result according to previewTool: "0" uses
		 // the built-in panel, "1" the system browser, and any other value is run as a command
		 // with the index file URL appended.
		 if (preview) 
			 {
			 AppResources.progressDialog.dismiss();
			 if (indexFile == null) return;
			 if (AppContext.preferences.previewTool.equals("0"))
			 	 
					 {
				 PreviewPanel.getInstance().showEntry(project);
			 } else 
					 {
					 if (AppContext.preferences.previewTool.equals("1")) 
						 {
						 SystemLauncher.openBrowser(indexFile.getAbsolutePath());
					 } else 
						 {
						 try 
							 {
							 // Spaces in the URL become %20, so the command string holds no spaces
							 // inside the URL.
							 String s = indexFile.toURL().toExternalForm();
							 s = s.replaceAll(" ", "%20");
							 SystemLauncher.execCommand(AppContext.preferences.previewTool + " " + s);
						 } catch (Exception x) 
							 {
							 x.printStackTrace();
						 }
					 }
				 }
		 } else 
			 {
			 // as in preview, a failed run stops here: nothing is copied, reported as done or
			 // handed to the callback
			 if (indexFile == null) 
				 {
				 AppResources.progressDialog.dismiss();
				 return;
			 }
			 // copy the generated files from the preview folder to the output folder
			 if (!outputDir.equals(mainDir)) 
				 {
				 if (!outputDir.exists()) outputDir.mkdirs();
				 copyDirectory(mainDir, outputDir);

				 File target = new File(outputDir, "media");
				 if (!target.exists()) target.mkdirs();
				 copyDirectory(mediaDir, target);

				 target = new File(outputDir, "scripts");
				 if (!target.exists()) target.mkdirs();
				 copyDirectory(scriptsDir, target);

				 target = new File(outputDir, "pages");
				 if (!target.exists()) target.mkdirs();
				 copyDirectory(pagesDir, target);
			 }

			 // With a callback, completion is reported through it with 0; otherwise a dialog
			 // offers two options, and choosing the second (index 1) opens the published
			 // index.html.
			 if (callback != null) 
				 {
				 callback.handleIndex(0);
			 } else 
				 {
				 String[] options = {ParserNames.names[10]
				  	 , ParserNames.names[11]};
				 int n = JOptionPane.showOptionDialog(AppResources.progressDialog
				  	 , DemoDialogs.messages[14], DemoDialogs.titles[14]
					 , JOptionPane.DEFAULT_OPTION
					 , JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);

				 if (n == 1 && indexFile != null) 
					 {
					 // Here "0" and "1" both open the system browser; any other value is run as a
					 // command, as in preview.
					 if (AppContext.preferences.previewTool.equals("0") 
					  	 || AppContext.preferences.previewTool.equals("1")) 
						 {
						 SystemLauncher.openBrowser(indexFile.getAbsolutePath());
					 } else 
						 {
						 try 
							 {
							 String s = indexFile.toURL().toExternalForm();
							 s = s.replaceAll(" ", "%20");
							 SystemLauncher.execCommand(AppContext.preferences.previewTool + " " + s);
						 } catch (Exception x) 
							 {
							 x.printStackTrace();
						 }
					 }
				 }
			 }
			 AppResources.projectTreePanel.repaint();
			 AppResources.progressDialog.dismiss();
		 }
	 }

	 /**
	  * Copies only the regular files directly inside source; subdirectories are skipped, not
	  * recursed into.
	  */
	 private void copyDirectory(File source, File target) 
		 {
		 File[] fileArray = source.listFiles();
		 for (int i = 0; i < fileArray.length; i++) 
			 {
			 if (fileArray[i].isDirectory()) continue;
			 copyFile(fileArray[i], new File(target, fileArray[i].getName()));
		 }
	 }

	 /**
	  * Skips the copy when target already exists with the same timestamp and length as source, the
	  * same test the media copy uses. Otherwise the whole file is read into one array sized from
	  * source.length(). Errors are printed and the file is skipped without stopping the caller's
	  * loop.
	  */
	 private void copyFile(File source, File target) 
		 {
		 try { if (target.exists() && 
		 	 (source.lastModified() == target.lastModified()) 
			 && (source.length() == target.length())) return;
		 FileInputStream sourceFis = new FileInputStream(source);
		 FileOutputStream targetFos = 
		 	 new FileOutputStream(target, false);
		 int length = (int)source.length();
		 byte[] array = new byte[length];
		 sourceFis.read(array, 0, length);
		 targetFos.write(array, 0, length);
		 sourceFis.close();
		 targetFos.close();
		 // Matching timestamps make the next publish skip this file.
		 target.setLastModified(source.lastModified());
		 }
		 catch (Exception x)
		 {x.printStackTrace();}
	 }

	 
	 /**
	  * Writes index.html, the outer page holding the zero-size "his" frame and the "appframe"
	  * frame that loads app.html. It then writes app.html with the applet and one positioned frame
	  * per script, and for each script an open_ and a close_ page in scriptsDir. startModel must
	  * be non-null, since its width and height size the frame.
	  */
	 private void writeIndexHtml(Project project, Hashtable hash
	  	 , File mainDir, File scriptsDir, ComponentModel startModel
		 , Dimension maxSize) throws IOException 
		 {
		 File f1 = new File(mainDir, "index.html");
		 File f2 = new File(mainDir, "app.html");
		 PrintWriter out1 = new PrintWriter(new FileOutputStream(f1, false));
		 SiteProperties settings = project.settings;
		 try {

		 out1.println("<html>");
		 out1.println();

		 out1.println("<head>");
		 out1.println();

		 // The title and the meta values below are inserted as stored, without escaping.
		 out1.println(new StringBuffer("<title>").append(settings.title)
		  	 .append("</title>").toString());
		 out1.println();

		 out1.println("<meta name=\"generator\""
		  	 + " content=\"Xpage Internet Studio 6.0"
			 + "  (c) 2003-2005 Example Corp"
			 + "\">");

		 // Each optional meta tag is written only when its setting is non-empty.
		 if (settings.author.length() > 0) 
			 {
			 out1.println(new StringBuffer("<meta name=\"author\" content=\"")
			  	 .append(settings.author).append("\">").toString());
		 }
		 if (settings.keywords.length() > 0) 
			 {
			 out1.println(new StringBuffer("<meta name=\"publisher\" content=\"")
			  	 .append(settings.keywords).append("\">").toString());
		 }
		 if (settings.description.length() > 0) 
			 {
			 out1.println(new StringBuffer("<meta name=\"copyright\" content=\"")
			  	 .append(settings.description).append("\">").toString());
		 }
		 if (settings.copyright.length() > 0) 
			 {
			 out1.println(new StringBuffer("<meta name=\"description\" content=\"")
			  	 .append(settings.copyright).append("\">").toString());
		 }
		 if (settings.company.length() > 0) 
			 {
			 out1.println(new StringBuffer("<meta name=\"keywords\" content=\"")
			  	 .append(settings.company).append("\">").toString());
		 }
		 out1.println(new StringBuffer("<meta http-equiv=\"content-language\" content=\"")
		  	 .append(settings.defaultFont).append("\">").toString());

		 // The modification time is converted to UTC, and Calendar months start at 0, hence the
		 // +1. Fields are not zero-padded, so hour 7 and minute 5 print as T7:5. The string ends
		 // with \r\n, and println adds another line break.
		 Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		 utc.setTimeInMillis(settings.modifiedDate.getTimeInMillis());
		 out1.println(new StringBuffer("<meta name=\"date\" content=\"")
		  	 .append(utc.get(Calendar.YEAR))
			 .append("-").append(1 + utc.get(Calendar.MONTH))
			 .append("-").append(utc.get(Calendar.DATE))
			 .append("T").append(utc.get(Calendar.HOUR_OF_DAY))
			 .append(":").append(utc.get(Calendar.MINUTE))
			 .append("+00:00\">\r\n")
			 .toString());

		 // The refresh tag needs both values: contactEmail supplies the delay and homePage the
		 // URL.
		 if ((settings.contactEmail.length() > 0) 
		  	 && (settings.homePage.length() > 0)) 
			 {
			 out1.println(new StringBuffer("<meta http-equiv=\"refresh\" content=\"")
			  	 .append(settings.contactEmail).append("; URL=")
				 .append(settings.homePage).append("\">").toString());
		 }
		 if (settings.comment.length() > 0) 
			 {
			 out1.println(new StringBuffer("<meta name=\"revisit-after\" content=\"")
			  	 .append(settings.comment).append(" ").append(settings.webmaster)
				 .append("\">").toString());
		 }

		 // Two flags build the robots value: both set gives "index,follow", neither gives
		 // "noindex,nofollow".
		 String a1 = (settings.showRuler) ? "index" : "noindex";
		 String a2 = (settings.snapToGrid) ? "follow" : "nofollow";
		 out1.println(new StringBuffer("<meta name=\"robots\" content=\"")
		  	 .append(a1).append(",").append(a2).append("\">").toString());
		 if (settings.showGrid) 
			 {
			 out1.println("<meta http-equiv=\"pragma\" content=\"no-cache\">");
		 }

		 out1.println();
		 // Scrollbar colors come from seven settings colors, each formatted by colorToHex.
		 out1.println("<style type=\"text/css\"><!--body{");
		 out1.println(new StringBuffer("scrollbar-face-color:#")
		  	 .append(colorToHex(settings.textColor)).append(";").toString());
		 out1.println(new StringBuffer("scrollbar-highlight-color:#")
		  	 .append(colorToHex(settings.linkColor)).append(";").toString());
		 out1.println(new StringBuffer("scrollbar-3dlight-color:#")
		  	 .append(colorToHex(settings.visitedLinkColor)).append(";").toString());
		 out1.println(new StringBuffer("scrollbar-darkshadow-color:#")
		  	 .append(colorToHex(settings.borderColor)).append(";").toString());
		 out1.println(new StringBuffer("scrollbar-shadow-color:#")
		  	 .append(colorToHex(settings.shadowColor)).append(";").toString());
		 out1.println(new StringBuffer("scrollbar-arrow-color:#")
		  	 .append(colorToHex(settings.highlightColor)).append(";").toString());
		 out1.println(new StringBuffer("scrollbar-track-color:#")
		  	 .append(colorToHex(settings.gridColor)).append(";").toString());
		 out1.println("}--></style>");
		 out1.println();
		 out1.println("</head>");
		 out1.println();

		 out1.println(new StringBuffer("<body bgcolor=\"#")
		  	 .append(colorToHex(settings.backgroundColor)).append("\"")
			 .append(" scroll=\"auto\" topmargin=\"0\" leftmargin=\"0\"")
			 .append(" marginheight=\"0\" marginwidth=\"0\">").toString());
		 out1.println();

		 out1.println("<script type=\"text/javascript\">");

		 // Browsers reporting Netscape version 4 get an ilayer and all others an iframe, while
		 // noscript falls back to an iframe; each is named "his" with zero size.
		 out1.println("if(navigator.appName.substring(0,8)==\"Netscape\" "
		  	 + "&& navigator.appVersion.substring(0,1)==\"4\")");
		 out1.println("{");
		 out1.println("document.write(\"<ilayer "
		  	 + "name='his' id='his' width='0px' height='0px'>\");");
		 out1.println("document.write(\"</ilayer>\");");
		 out1.println("}");
		 out1.println("else");
		 out1.println("{");
		 out1.println("document.write(\"<iframe "
		  	 + "name='his' id='his' frameborder='0' border='0' "
			 + "width='0px' height='0px'>\");");
		 out1.println("document.write(\"</iframe>\");");
		 out1.println("}");

		 out1.println("</script>");
		 out1.println("<noscript>");
		 out1.println("<iframe name=\"his\" id=\"his\""
		  	 + " frameborder=\"0\" border=\"0\" width=\"0px\" height=\"0px\">");
		 out1.println("</iframe>");
		 out1.println("</noscript>");

		 out1.println();

		 // gridSize picks the table cell alignment; values outside 38 to 46 leave the cell without
		 // align attributes.
		 String salign = "";
		 switch (settings.gridSize) 
			 {
			 case 38: 
				 salign = "align=\"center\" valign=\"middle\"";
				 break;
			 case 39: 
				 salign = "align=\"left\" valign=\"top\"";
				 break;
			 case 40: 
				 salign = "align=\"center\" valign=\"top\"";
				 break;
			 case 41: 
				 salign = "align=\"right\" valign=\"top\"";
				 break;
			 case 42: 
				 salign = "align=\"right\" valign=\"middle\"";
				 break;
			 case 43: 
				 salign = "align=\"right\" valign=\"bottom\"";
				 break;
			 case 44: 
				 salign = "align=\"center\" valign=\"bottom\"";
				 break;
			 case 45: 
				 salign = "align=\"left\" valign=\"bottom\"";
				 break;
			 case 46: 
				 salign = "align=\"left\" valign=\"middle\"";
				 break;
		 }

		 out1.println("<table width=\"100%\" height=\"100%\""
		  	 + " border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
		 out1.println("<tr>");
		 out1.println(new StringBuffer("<td ").append(salign).append(">")
		  	 .toString());

		 out1.println();

		 out1.println("<script type=\"text/javascript\">");

		 out1.println("if(navigator.appName.substring(0,8)==\"Netscape\" "
		  	 + "&& navigator.appVersion.substring(0,1)==\"4\")");
		 out1.println("{");
		 // The ilayer branch uses the largest page size, while the iframe branches use the start
		 // page's size, which writePageHtml adjusts whenever another page loads.
		 out1.println(new StringBuffer("document.write(\"<ilayer name='appframe' id='appframe' src='app.html' "
		 	 + "frameborder='0' ")
			 .append("border='0' scrolling='no' width='")
			 .append(maxSize.width).append("px' height='").append(maxSize.height)
			 .append("px'/></ilayer>\");")
			 .toString());
		 out1.println("}");
		 out1.println("else");
		 out1.println("{");
		 out1.println(new StringBuffer("document.write(\"<iframe name='appframe' id='appframe' src='app.html' " 
		  	 + "frameborder='0' border='0' ")
			 .append("scrolling='no' width='")
			 .append(startModel.getInt(code7)).append("px' height='")
			 .append(startModel.getInt(code8)).append("px'/></iframe>\");")
			 .toString());
		 out1.println("}");
		 out1.println("</script>");

		 out1.println("<noscript>");
		 out1.println(new StringBuffer("<iframe name=\"appframe\" id=\"appframe\" src=\"app.html\"" 
		  	 + " frameborder=\"0\" " + "border=\"0\" scrolling=\"no\" "
			 + "width=\"").append(startModel.getInt(code7)).append("px\"")
			 .append(" height=\"").append(startModel.getInt(code8))
			 .append("px\"/></iframe>").toString());
		 out1.println("</noscript>");
		 out1.println();

		 out1.println("</td>");
		 out1.println("</tr>");
		 out1.println("</table>");
		 out1.println();

		 out1.println("</body>");
		 out1.println();

		 out1.println("</html>");
		 out1.flush();
		 } finally {
		 out1.close();
		 }

		 // app.html sits next to index.html in mainDir, which loads it into appframe.
		 PrintWriter out2 = new PrintWriter(new FileOutputStream(f2, false));

		 out2.println("<html>");
		 out2.println();

		 out2.println("<head>");
		 out2.println();

		 out2.println(new StringBuffer("<title>").append(settings.title)
		  	 .append("</title>").toString());
		 out2.println();
		 out2.println("</head>");
		 out2.println();

		 out2.println(new StringBuffer("<body scroll=\"no\" topmargin=\"0\" leftmargin=\"0\"")
		  	 .append(" marginheight=\"0\" marginwidth=\"0\" bgcolor=\"#")
			 .append(colorToHex(settings.backgroundColor)).append("\">")
			 .toString());
		 out2.println();

		 // The applet is sized to the largest page, so every page fits inside it.
		 out2.println(new StringBuffer("<applet name=\"app\" id=\"app\" code=\"Start.class\" width=\"")
		  	 .append(maxSize.width).append("\" height=\"").append(maxSize.height)
			 .append("\" archive=\"xengine.jar\">").toString());

		 // A trial build sends a random number from 0 to 99999 as TID; otherwise the stored
		 // homePage value is used.
		 String tid = (AppConfig.isTrialBuild()) 
		  	 ? ("" + (int)(Math.random() * 100000d)) : HelpSetup.store.homePage;
		 out2.println(new StringBuffer("<param name=\"TID\" value=\"")
		  	 .append(tid).append("\">").toString());

		 String s;
		 out2.println("<script type=\"text/javascript\">");
		 // Netscape 4 browsers get an extra EXTERNAL parameter set to OFF.
		 out2.println("if(navigator.appName.substring(0,8)==\"Netscape\" "
		  	 + "&& navigator.appVersion.substring(0,1)==\"4\")");
		 out2.println("document.write('<param name=\"EXTERNAL\" value=\"OFF\">');");
		 out2.println("</script>");

		 out2.println("</applet>");
		 out2.println();

		 // one hidden frame per script, plus pages that show and hide it
		 Enumeration e = hash.keys();
		 ActionSettings ssetting;
		 ObjectLayout layout;
		 while (e.hasMoreElements()) 
			 {
			 s = (String)e.nextElement();
			 layout = (ObjectLayout)hash.get(s);
			 String source = layout.url;
			 // Sources that are files in the project get a ../ prefix, because the open_ page that
			 // loads them lives in scripts, one level below; the iframe itself still uses the
			 // plain url.
			 if (project.containsFile(new File(project.workDir, source))) 
				 {
				 source = new StringBuffer("../").append(source)
				  	 .toString();
			 }
			 // A disabled script's frame starts hidden.
			 String visibility = (layout.enabled) 
			  	 ? "visible" : "hidden";
			 ssetting = new ActionSettings(s);
			 String frName = ssetting.getLabel();

			 out2.println();
			 // The div is placed and sized from layout.bounds and stacked by layout.layer. The
			 // iframe inside has the same size and is named by the ActionSettings label, which the
			 // open and close pages look up.
			 out2.println(new StringBuffer("<div style=\"position:absolute;")
			 	 .append(" top:").append(layout.bounds.y).append("px;")
				 .append(" left:").append(layout.bounds.x).append("px;")
				 .append(" width:").append(layout.bounds.width).append("px;")
				 .append(" height:").append(layout.bounds.height)
				 .append("px; visibility:").append(visibility)
				 .append("; z-index:").append(layout.layer).append(";\">")
				 .toString());

			 out2.println(new StringBuffer("<iframe name=\"").append(frName)
			  	 .append("\" id=\"").append(frName)
				 .append("\" frameborder=\"0\" ").append("border=\"0\" scroll=\"auto\" src=\"")
				 .append(layout.url).append("\" width=\"")
				 .append(layout.bounds.width).append("px\" height=\"")
				 .append(layout.bounds.height).append("px\">").toString());
			 out2.println("</iframe>");
			 out2.println("</div>");
			 out2.println();

			 // open_<group>_<slot>.htm makes the named frame visible in the parent page on load,
			 // then navigates itself to the script source.
			 File f = new File(scriptsDir, new StringBuffer("open_")
			  	 .append(ssetting.group).append("_").append(ssetting.slot)
				 .append(".htm")
				 .toString());
			 PrintWriter out = new PrintWriter(new FileOutputStream(f, false));
			 out.println("<html>");
			 out.println("<head>");
			 out.println("<script language=\"JavaScript\">");
			 out.println("<!--");
			 out.println("function show()");
			 out.println("{");
			 out.println(new StringBuffer("parent.window.document.getElementById(\"").append(frName)
			  	 .append("\").style.visibility = \"visible\";").toString());
			 out.println(new StringBuffer("location.href = \"").append(source)
			  	 .append("\";").toString());
			 out.println("}");
			 out.println("//-->");
			 out.println("</script>");
			 out.println("<noscript>You must enable JavaScript in your Browser-Settings</noscript>");
			 out.println("</head>");
			 out.println("<body onload=\"show()\">");
			 out.println("</body>");
			 out.println("</html>");
			 out.close();

			 // close_<group>_<slot>.htm hides the named frame on load and calls repaint on the
			 // element with id "app" in the parent page.
			 f = new File(scriptsDir, new StringBuffer("close_")
			  	 .append(ssetting.group).append("_").append(ssetting.slot)
				 .append(".htm")
				 .toString());
			 out = new PrintWriter(new FileOutputStream(f, false));
			 out.println("<html>");
			 out.println("<head>");
			 out.println("<script language=\"JavaScript\">");
			 out.println("<!--");
			 out.println("function hide()");
			 out.println("{");
			 out.println(new StringBuffer("parent.window.document.getElementById(\"").append(frName)
			  	 .append("\").style.visibility = \"hidden\";").toString());
			 out.println("parent.window.document.getElementById(\"app\").repaint();");
			 out.println("}");
			 out.println("//-->");
			 out.println("</script>");
			 out.println("<noscript>You must enable JavaScript in your Browser-Settings</noscript>");
			 out.println("</head>");
			 out.println("<body onload=\"hide()\">");
			 out.println("</body>");
			 out.println("</html>");
			 out.close();
		 }

		 out2.println();
		 out2.println("</body>");
		 out2.println();

		 out2.println("</html>");
		 out2.flush();
		 out2.close();
	 }

	 /**
	  * Writes one page's HTML around buffer. On load, outside Netscape 4, it resizes the top
	  * page's appframe to this page's size and asks the applet in appframe to show this page by
	  * its slot.
	  */
	 private void writePageHtml(ComponentModel root, File file
	  	 , StringBuffer buffer, String title) throws IOException 
		 {
		 PrintWriter out = new PrintWriter(new FileOutputStream(file, false));

		 out.println("<html>");
		 out.println("<head>");
		 out.println(new StringBuffer("<title>").append(title)
		  	 .append(" - ").append(root.getString(code3)).append("</title>")
			 .toString());

		 out.println("<script language=\"JavaScript\">");
		 out.println("<!--");
		 out.println("function show()");
		 out.println("{");
		 
		 out.println("if(!(navigator.appName.substring(0,8)==\"Netscape\""
		  	 + " && navigator.appVersion.substring(0,1)==\"4\"))");
		 out.println("{");

		 out.println("var v = top.window.document.getElementById(\"appframe\");");

		 // i is the height (code8) and j the width (code7), matching how run reads page size.
		 int i = root.getInt(code8);
		 int j = root.getInt(code7);

		 // The frame size is changed only when it differs: a 640x480 page sets height "480px" and
		 // width "640px".
		 out.println(new StringBuffer("if(v.height!=").append(i)
		  	 .append(") v.height = \"").append(i).append("px\";").toString());
		 out.println(new StringBuffer("if(v.width!=").append(j).append(") v.width = \"")
		 	 .append(j).append("px\";").toString());

		 out.println(new StringBuffer("parent.appframe.window.document.getElementById(\"app\").showPage(")
		  	 .append(root.getItemType(code1).slot).append(");").toString());
		 
		 out.println("}");
		 

		 out.println("}");
		 out.println("//-->");
		 out.println("</script>");

		 out.println("</head>");
		 out.println("<body onload=\"show()\">");
		 out.println(buffer.toString());
		 out.println("</body>");
		 out.println("</html>");
		 out.flush();
		 out.close();
	 }

	 /**
	  * Builds a six-digit RRGGBB hex string without '#', padding each component to two digits:
	  * Color(10, 200, 5) gives "0a", "c8", "05", so "0ac805". Alpha is ignored.
	  */
	 private String colorToHex(Color color) 
		 {
		 String s1 = Integer.toHexString(color.getRed());
		 if (s1.length() == 1) s1 = new StringBuffer("0").append(s1).toString();
		 String s2 = Integer.toHexString(color.getGreen());
		 if (s2.length() == 1) s2 = new StringBuffer("0").append(s2).toString();
		 String s3 = Integer.toHexString(color.getBlue());
		 if (s3.length() == 1) s3 = new StringBuffer("0").append(s3).toString();
		 return new StringBuffer(String.valueOf(s1)).append(s2).append(s3).toString();
	 }
 }
