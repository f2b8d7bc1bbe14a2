/*
 * Edits a ViewState's title, author, version, url and language code in a form, or shows the site's
 * own values read-only while that ViewState is not enabled. The constructor reads code and name
 * pairs from the "langlist" resource and lays out a checkbox and five titled fields in a grid.
 * loadSettings binds the panel to a ViewState and SiteProperties and fills the fields. After that,
 * caret and action events write each change straight into the ViewState, with no separate save
 * step.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public final class SettingsPanel extends JPanel implements CaretListener, ActionListener {
    private ViewState settings;
    private SiteProperties project;
    /**
     * Despite its name, true means listeners may write into settings. loadSettings sets it false
     * while it fills the fields, because setText and setSelectedIndex raise the same caret and
     * action events a user edit does.
     */
    private boolean updating = true;
    private JCheckBox enabledBox;
    private JTextField titleField;
    private JTextField nameField;
    private JTextArea descriptionArea;
    private JTextArea notesArea;
    private JComboBox languageBox;
    /**
     * languageNames and languageCodes are parallel: the combo box index of a name is the index of
     * its code.
     */
    private String[] languageNames;
    private String[] languageCodes;

    public SettingsPanel() {
        super(new BorderLayout());

        JPanel centerPanel;
        JPanel titlePanel;
        JPanel topPanel;
        JPanel messagePanel;
        JPanel noticePanel;
        JPanel languagePanel;

        //nacteni z languageListu
        try {
            ArrayList names = new ArrayList();
            ArrayList codes = new ArrayList();

            BufferedReader is = AppContext.IconLoader.openReader("langlist");
            String line;

            while ((line = is.readLine()) != null) {
               // Each line holds a code and a name split by '|', so a line like "xx|Name" gives
               // code "xx" and name "Name". A line with fewer than two tokens throws
               // NoSuchElementException, which the IOException catch does not handle.
               StringTokenizer st = new StringTokenizer(line, "|");

               codes.add(st.nextToken());
               names.add(st.nextToken());
            }
           is.close();

           int i = codes.size();

           languageNames = new String[i];
           languageCodes = new String[i];

           for (int i1 = 0; i1 < i; i1++) {
               languageCodes[i1] = codes.get(i1).toString();
               languageNames[i1] = names.get(i1).toString();
           }
        } catch(IOException ioexception) {
           ioexception.printStackTrace();
           // On a read failure both arrays are empty, so the combo box has no entries and every
           // later indexOf lookup gives -1.
           languageNames = new String[0];
           languageCodes = new String[0];
        }

        //inicializace komponent
        enabledBox = new JCheckBox(KeyNames.names[55]);
        enabledBox.addActionListener(this);
        titleField = new JTextField(20);
        titleField.addCaretListener(this);
        nameField = new JTextField(20);
        nameField.addCaretListener(this);
        descriptionArea = new JTextArea(4,20);
        descriptionArea.addCaretListener(this);
        descriptionArea.setLineWrap(true);
        notesArea = new JTextArea(4,20);
        notesArea.addCaretListener(this);
        notesArea.setLineWrap(true);
        languageBox = new JComboBox(new DefaultComboBoxModel(languageNames));
        languageBox.addActionListener(this);

        //vytvori panel
        titlePanel = new JPanel(new BorderLayout());

        titlePanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[4]));
        titlePanel.add(titleField, BorderLayout.CENTER);

        topPanel = new JPanel(new BorderLayout());

        topPanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[5]));
        topPanel.add(nameField, BorderLayout.CENTER);

        messagePanel = new JPanel(new BorderLayout());

        messagePanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[8]));
        // 22 and 31 are VERTICAL_SCROLLBAR_ALWAYS and HORIZONTAL_SCROLLBAR_NEVER; with line wrap
        // on, text wraps instead of scrolling sideways.
        messagePanel.add(new JScrollPane(descriptionArea, 22, 31), BorderLayout.CENTER);

        noticePanel = new JPanel(new BorderLayout());

        noticePanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[9]));
        noticePanel.add(new JScrollPane(notesArea, 22, 31), BorderLayout.CENTER);

        languagePanel = new JPanel(new BorderLayout());

        languagePanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[10]));
        languagePanel.add(languageBox, BorderLayout.CENTER);

        centerPanel = new JPanel(new GridBagLayout());
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        AppResources.defaultHolder.setRow(1,false,1);
        AppResources.defaultHolder.insets.bottom = 10;
        centerPanel.add(enabledBox, AppResources.defaultHolder);
        AppResources.defaultHolder.setRow(2,false,1);
        centerPanel.add(titlePanel, AppResources.defaultHolder);
        AppResources.defaultHolder.setRow(3,false,1);
        centerPanel.add(topPanel, AppResources.defaultHolder);
        AppResources.defaultHolder.setRow(4,false,1);
        centerPanel.add(messagePanel, AppResources.defaultHolder);
        AppResources.defaultHolder.setRow(5,false,1);
        centerPanel.add(noticePanel, AppResources.defaultHolder);
        AppResources.defaultHolder.setRow(6,false,1);
        centerPanel.add(languagePanel, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1,7,1,1,1.0,1.0,10,1,new Insets(1,1,1,1),0,0);
        centerPanel.add(new JPanel(), AppResources.defaultHolder);
        add(centerPanel, BorderLayout.CENTER);
    }

    public final void loadSettings(ViewState state, SiteProperties site) {
        updating = false;
        settings = state;
        project = site;
        enabledBox.setSelected(settings.enabled);
        updateEnabledState();

        if (settings.enabled) {
            // Text is set only when it differs, so an unchanged field keeps its caret and raises
            // no caret event.
            if (!titleField.getText().equals(settings.title))
                titleField.setText(settings.title);

            if (!nameField.getText().equals(settings.author))
                nameField.setText(settings.author);

            if (!descriptionArea.getText().equals(settings.version))
                descriptionArea.setText(settings.version);

            if (!notesArea.getText().equals(settings.url))
                notesArea.setText(settings.url);

            // A code missing from languageCodes yields -1, which clears the combo selection rather
            // than throwing.
            languageBox.setSelectedIndex(Arrays.asList(languageCodes).indexOf(settings.key));
        } else {
            if (!titleField.getText().equals(site.title))
                titleField.setText(site.title);

            if (!nameField.getText().equals(site.author))
                nameField.setText(site.author);

            if (!descriptionArea.getText().equals(site.copyright))
                descriptionArea.setText(site.copyright);

            if (!notesArea.getText().equals(site.company))
                notesArea.setText(site.company);

            languageBox.setSelectedIndex(Arrays.asList(languageCodes).indexOf(site.defaultFont));
        }
        updating = true;
    }

    /**
     * Copies the field whose caret moved into the matching ViewState field: title, author, version
     * from the description area, and url from the notes area. It runs on each edit, so settings
     * follows the text as it is typed.
     */
    public final void caretUpdate(CaretEvent e) {
        if (!updating)
            return;
        
        if (e.getSource().equals(titleField)) {
            settings.title = titleField.getText();
        } else if (e.getSource().equals(nameField)) {
            settings.author = nameField.getText();
        } else if (e.getSource().equals(descriptionArea)) {
            settings.version = descriptionArea.getText();
        } else if (e.getSource().equals(notesArea)) {
            settings.url = notesArea.getText();
        }
    }

    public final void actionPerformed(ActionEvent e) {
        if (!updating)
            return;

        if (e.getSource().equals(enabledBox)) {
            // Turning the box on seeds settings from the site properties through copyFrom. Turning
            // it off keeps the stored values and only disables the fields.
            settings.enabled = enabledBox.isSelected();
            if (settings.enabled)
                settings.copyFrom(project, true, false);
            updateEnabledState();
        } else if (e.getSource().equals(languageBox)) {
            // The selected index maps into languageCodes through the parallel arrays, so
            // settings.key stores the code, not the shown name.
            settings.key = languageCodes[languageBox.getSelectedIndex()];
        }
    }

    /**
     * Every editable control follows settings.enabled; the checkbox itself stays enabled so the
     * mode can be switched back.
     */
    private void updateEnabledState() {
        titleField.setEnabled(settings.enabled);
        nameField.setEnabled(settings.enabled);
        descriptionArea.setEnabled(settings.enabled);
        notesArea.setEnabled(settings.enabled);
        languageBox.setEnabled(settings.enabled);
    }
}
