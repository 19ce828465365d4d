/*
 * Reads and writes annotation files for one window and loads the image each annotation points to.
 * Every path is the working directory held in Settings with a file name appended, and the dialogs
 * keep that directory current. load and newFrame first offer to save changes, then create an
 * Annotation, hand it to the page with storeAn, call setupAnnotation and block until the image is
 * loaded. save writes under the current name, while saveAs asks for a name first.
 */
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Paths;

public class FileIO {

    private AtlasPage p = null;
    private Settings  s = null;
    /**
     * The annotation being edited, the same object handed to the page with storeAn; null until a
     * file is opened or created.
     */
    private Annotation an = null;
    String frameFileName = null;
    private String fs = null;
    Image img = null;

    public static final int OK =0;
    public static final int CANCEL =1;

    FileIO(AtlasPage _p, Settings _s) {
        p = _p;
        s = _s;
    }

    // open an existing annotation file and load its image
    void load() {

        if (saveExistingFile()==CANCEL) return;

        FileDialog f = new FileDialog(p,"Select Annotation File",FileDialog.LOAD);
        f.setDirectory(s.getWorkingDir());
		f.setFile("*.iml");
        f.setLocation(125,175);
        f.show();

        // The working directory is taken from the dialog before checking whether a file was
        // chosen.
        s.setWorkingDir(f.getDirectory());

        if (f.getFile()==null) return;
        frameFileName = f.getFile();

        // Directory and name are joined by plain concatenation, so the stored directory must end
        // with a separator.
        File annote = new File(s.getWorkingDir()+frameFileName);

        if (annote.isFile()) {

            an = new Annotation(p);
            p.storeAn(an);
            if (!an.loadIML1(annote)) {
                System.out.println("FileIO.load:  Error parsing Annotation file :"+
                                   s.getWorkingDir()+frameFileName);
                System.exit(0);
            }
            // The window is set up from the parsed annotation before its image is read.
            p.setupAnnotation();
            
            int id = 0; MediaTracker mt; Toolkit tk;
            mt = new MediaTracker(p.scribble);
            tk = s.getToolkit();
            img = tk.getImage(s.getWorkingDir()+an.h.path);
            // prepareImage starts loading with the pane as observer; the tracker then blocks this
            // thread until image 0 finishes. An interrupt just ends the wait, and the image is
            // removed so the tracker keeps no reference to it.
            tk.prepareImage(img, -1, -1, p.pane); 
            mt.addImage(img, id); try {mt.waitForID(id);} catch (InterruptedException e) {};
            mt.removeImage(img);
            
        } else {
            System.out.println("FileIO.load: Filename is bad - "+ frameFileName);
            System.exit(0);
        }

    }
    
    void newFrame() {

        if (saveExistingFile()==CANCEL) return;

        // Asks for the new annotation's name and directory without writing anything; cancelling
        // there stops before the image dialog.
        if (!fakeSaveAs("NEW ANNOTATION.iml")) return;

        FileDialog f = new FileDialog(p,"Select Image to Annotate",FileDialog.LOAD);
        f.setDirectory(s.getWorkingDir());
        f.setFilenameFilter(new GifJpgFilter());
        f.setLocation(125,175);
        f.show();

        if (f.getFile()!=null) {

            // The image path is stored relative to the working directory. With working "C:\A\"
            // and image directory "C:\A\img\" this gives "img\"; with "C:\A\B\" it gives "..\img\".
            String rel = Paths.get(s.getWorkingDir()).relativize(Paths.get(f.getDirectory())).toString();
            // An image in the working directory itself gives an empty path, which gets no
            // separator, so the stored path is just the file name.
            s.setImagePath(rel.length() == 0 ? rel : rel + File.separator);

            an = new Annotation(p);
            p.storeAn(an);
            p.setupAnnotation();

            an.h.path = new String(s.getImagePath()+f.getFile());
            
            // The type is the text after the last dot, upper-cased: "scan.jpeg" gives "JPEG". A
            // name with no dot gives the whole name, since lastIndexOf returns -1.
            String ext = f.getFile().substring(f.getFile().lastIndexOf(".")+1);
            an.h.type = ext.toUpperCase();
            
            an.fi.string = null;
            
            an.oc.name = "YELLOW";
            an.pc.name = "YELLOW";
            an.sc.name = "YELLOW";

            int id = 0; MediaTracker mt; Toolkit tk;
            mt = new MediaTracker(p.scribble);
            tk = s.getToolkit();
            img = tk.getImage(s.getWorkingDir()+an.h.path);
            tk.prepareImage(img, -1, -1, p.pane); 
            mt.addImage(img, id); try {mt.waitForID(id);} catch (InterruptedException e) {};
            mt.removeImage(img);
            
        }
    }

    int saveExistingFile() {

        // Returns CANCEL when the user cancels, here or in the save as that YES goes through; NO
        // discards the changes.
        if (an!=null && an.getChanged()) {

            Dialogs.Modal3wayDialog query = new Dialogs.Modal3wayDialog(p,"Save changed annotation file: "+frameFileName+"?");
            query.setTitle("WARNING - Annotation File Changed");
            query.setLocation(300,300);
            query.show();
            // CANCEL is tested first; YES always goes through the name dialog, even when the
            // annotation already has a file name. NO returns OK with the changed flag still set.
            if (query.answer() == Dialogs.CANCEL) return CANCEL;
            if (query.answer() == Dialogs.YES && !saveAs(true)) return CANCEL;
            return OK;

        }

        return OK;
    }

    void save() 
    {
        // Writes under the current name in the working directory and asks before overwriting; a NO
        // there writes nothing and leaves the changed flag set.
        File annote = new File(s.getWorkingDir()+frameFileName);
        try {
            if (annote.exists()) {

                // warn user if output file exists
                Dialogs.ModalYesNoDialog query = new Dialogs.ModalYesNoDialog(p,"OK to overwrite Annotation file: "+frameFileName+"?");
                query.setTitle("WARNING - Output File Exists");
                query.setLocation(300,300);
                query.show();
                if (query.answer() == Dialogs.NO) return;
            }

            OutputStream out = openAnnoteIML(annote);

            if (out == null) {
                System.out.println("Error opening "+frameFileName+" for writing");
                System.exit(0);
            }
            try {
                an.writeIML1(out);
                out.flush();
            } finally {
                out.close();
            }
            // Cleared only after a full write and close; on an IOException the message is printed
            // and the annotation stays marked as changed.
            an.setChanged(false);

        } catch (IOException e) {
            System.out.println("Error writing "+frameFileName);
        }

    }

    /**
     * Sets a default name for the dialog to offer and records the user's choice without writing;
     * returns false on cancel.
     */
    boolean fakeSaveAs(String n) {
        frameFileName=n;
        return saveAs(false);
    }

    boolean saveAs(boolean reallyWrite) 
    {

        // create a file dialog box to get output file
        FileDialog f = new FileDialog(p,"Create New Annotation File",FileDialog.SAVE);
        f.setDirectory(s.getWorkingDir());
        f.setFile(frameFileName);
        f.setLocation(125, 175);
        f.show();

        String name = f.getFile();

        if(name != null) {
        
            s.setWorkingDir(f.getDirectory());

            // Adds the extension unless the name ends in lower- or upper-case .iml: "brain"
            // becomes "brain.iml", while "brain.Iml" becomes "brain.Iml.iml".
            if (!name.endsWith(".iml") && !name.endsWith(".IML")) name = name.concat(".iml");
            frameFileName=name;

            File annote = new File(s.getWorkingDir()+frameFileName);
            // With reallyWrite false this only records the name and directory: the file is not
            // opened, and the changed flag is left alone.
            if (reallyWrite) try {

                OutputStream out = openAnnoteIML(annote);
                if (out == null) {
                    System.out.println("Error opening "+frameFileName+" for writing");
                    System.exit(0);
                }

                try {
                    an.writeIML1(out);
                    out.flush();
                } finally {
                    out.close();
                }
                an.setChanged(false);
            
            } catch (IOException e) {
                System.out.println("Error writing "+frameFileName);
                return false;
            }

            // True once a name was chosen, whether or not a write was asked for; false on cancel
            // or a write error.
            return true;

        } 

        return false;
    
    }

    PrintWriter openAnnote(File fi) throws IOException 
    {
        // open an annote data file as an auto-flushing print writer;
        // null if the file is not writable

        PrintWriter p = new PrintWriter(new BufferedWriter(new FileWriter(fi)),true);
        // The FileWriter has already created or emptied the file by the time writability is
        // checked.
        if (fi.canWrite()) return p;
        else return null;
    }

    OutputStream openAnnoteIML(File fi) throws IOException 
    {
        // open an annote data file as an output stream;
        // null if the file is not writable

        OutputStream out = new FileOutputStream(fi);
        if (fi.canWrite()) {
            return out;
        }

        else return null;
    }

    String getFFName() {
        return frameFileName;
    }

}
