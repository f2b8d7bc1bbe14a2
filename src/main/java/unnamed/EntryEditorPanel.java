/*
 * Builds a Swing form that edits the settings of one Project and writes each user change straight
 * back into that project's settings object. The constructor reads the language list, creates the
 * controls, registers the panel itself as caret, action and change listener on them, and stacks
 * them in one column. loadEntry has to run before the user edits anything: it stores the project
 * and copies its settings into the controls while the syncing flag is off. After that,
 * caretUpdate, actionPerformed and stateChanged each copy the value of the control that fired into
 * the matching settings field.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** 
 * Панель свойств страницы. */

public final class EntryEditorPanel extends JPanel implements CaretListener, ActionListener, ChangeListener {

	/** Редактируемая запись. */
	private Project entry;

	/** Переносить изменения элементов управления в настройки? */
	private boolean syncing= true;

	/** Заголовок страницы. */
	private JTextField titleField;

	/** Автор страницы. */
	private JTextField userField;

	/** Главный сервер. */
	private JTextField serverField;

	/** Запасной сервер. */
	private JTextField portField;

	/** Комментарий. */
	private JTextArea commentArea;

	/** Описание. */
	private JTextArea descriptionArea;

	/** Язык страницы. */
	private JComboBox languageCombo;

	/** Категория страницы. */
	private JComboBox categoryCombo;

	/** Дата модификации страницы. */
	private JSpinner dateSpinner;

	/** Максимально количество переходов по ссылке с главной страницы. */
	private JTextField numberField;

	/** Максимальная длина пути в ссылке с главной страницы. */
	private JTextField lengthField;

	/** Максимальное количество вершин в дереве страниц. */
	private JTextField countField;

	/** Подпись. */
	private JTextField noteField;

	/** Вкл. линеек. */
	private JRadioButton yesButton;

	/** Откл. линеек. */
	private JRadioButton noButton;

	/** Вкл. привязки. */
	private JRadioButton lockedYesButton;

	/** Откл. привязки. */
	private JRadioButton lockedNoButton;

	/** Принадлежит "Вкл."/"Откл" линеек. */
	private ButtonGroup firstGroup;

	/** Принадлежит "Вкл."/"Откл" привязки. */
	private ButtonGroup secondGroup;

	/** Вкл./Откл. невидимые объекты. */
	private JCheckBox enabledBox;

	/** Имена языков.*/
	private String[] languageNames;

	/** Коды языков.*/
	private String[] languageCodes;

	/** Собрать свойства страницы. */
	public EntryEditorPanel() {
		// The whole form is later placed in a single panel at the centre of this BorderLayout.
		super(new BorderLayout());

		// Языки
		try {
			// Codes and names are collected in two lists in step, so position i of one list always
			// belongs to position i of the other.
			final ArrayList names= new ArrayList();
			final ArrayList codes= new ArrayList();

			// Считать имена и код из списка
			BufferedReader bufferedReader= AppContext.IconLoader.openReader("langlist");
			// Reads one line per language until readLine returns null at the end of the list.
			for(String longName= bufferedReader.readLine(); longName != null; longName= bufferedReader.readLine()) {
				// Each line must hold a code and a name split by "|". For example, "en|English"
				// gives the code "en" and the name "English". Tokens after the second are ignored,
				// and runs of "|" count as a single separator.
				final StringTokenizer tokenizer= new StringTokenizer(longName, "|");
				codes.add(tokenizer.nextToken());
				names.add(tokenizer.nextToken());
			}
			// The reader is closed only when the whole list has been read without an IOException.
			bufferedReader.close();

			// Привести к масиву
			final int size= codes.size();
			// The two arrays keep the same order as the lists. That matters because the combo box
			// index picked by the user is used directly as an index into languageCodes.
			this.languageNames= new String[size];
			this.languageCodes= new String[size];
			for(int i= 0; i < size; i++) {
				this.languageCodes[i]= codes.get(i).toString();
				this.languageNames[i]= names.get(i).toString();
			}
		}catch(IOException e) {e.printStackTrace();}

		// Название
		this.titleField= new JTextField(20);
		// Every text field and area registers this panel as caret listener. caretUpdate then
		// copies the component's full text into the settings on every caret change, including each
		// typed character: typing "ab" stores "a" and then "ab".
		this.titleField.addCaretListener(this);

		// Автор
		this.userField= new JTextField(20);
		this.userField.addCaretListener(this);

		// Сервер
		this.serverField= new JTextField(20);
		this.serverField.addCaretListener(this);

		// Запасной сервер
		this.portField= new JTextField(20);
		this.portField.addCaretListener(this);

		// Комментарий
		this.commentArea= new JTextArea(4, 20);
		this.commentArea.addCaretListener(this);
		// Line wrap together with the scroll pane's HORIZONTAL_SCROLLBAR_NEVER keeps long text
		// inside the visible width.
		this.commentArea.setLineWrap(true);

		// Описание
		this.descriptionArea= new JTextArea(4, 20);
		this.descriptionArea.addCaretListener(this);
		this.descriptionArea.setLineWrap(true);

		// Язык
		this.languageCombo= new JComboBox(new DefaultComboBoxModel(this.languageNames));
		this.languageCombo.addActionListener(this);

		// Дата
		this.dateSpinner= new JSpinner(new SpinnerDateModel());
		this.dateSpinner.addChangeListener(this);

		// Количество переходов
		this.numberField= new JTextField(4);
		this.numberField.addCaretListener(this);

		// Длина пути
		this.lengthField= new JTextField(20);
		this.lengthField.addCaretListener(this);

		// Максимальное количество вершин в дереве
		this.countField= new JTextField(20);
		this.countField.addCaretListener(this);

		// Категория
		final Vector categories= new Vector();
		// The empty first item lets the stored value be a blank string. The combo box's selected
		// item is stored as text in settings.webmaster.
		categories.add(""); // Пустое
		categories.add(KeyNames.names[14]);
		categories.add(KeyNames.names[15]);
		this.categoryCombo= new JComboBox(categories);
		this.categoryCombo.addActionListener(this);

		// Вкл. линеек
		this.yesButton= new JRadioButton(KeyNames.names[24]);
		this.yesButton.addActionListener(this);

		// Откл. линеек
		this.noButton= new JRadioButton(KeyNames.names[25]);
		this.noButton.addActionListener(this);

		// Дуэт
		this.firstGroup= new ButtonGroup();
		this.firstGroup.add(this.yesButton);
		this.firstGroup.add(this.noButton);

		// Вкл. привязки
		this.lockedYesButton= new JRadioButton(KeyNames.names[26]);
		this.lockedYesButton.addActionListener(this);

		// Откл. привязки
		this.lockedNoButton= new JRadioButton(KeyNames.names[27]);
		this.lockedNoButton.addActionListener(this);

		// Дуэт
		this.secondGroup= new ButtonGroup();
		this.secondGroup.add(this.lockedYesButton);
		this.secondGroup.add(this.lockedNoButton);

		// В виде флажка
		this.enabledBox= new JCheckBox(KeyNames.names[22]);
		this.enabledBox.addActionListener(this);

		// Подпись
		this.noteField= new JTextField(20);
		this.noteField.addCaretListener(this);

		// === Компоновка ===

		// Название
		final JPanel titlePanel= new JPanel(new BorderLayout());
		// Each control sits in its own panel with a titled border whose caption comes from
		// KeyNames.names.
		titlePanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[4]));
		titlePanel.add(this.titleField, BorderLayout.CENTER);

		// Автор
		final JPanel userPanel= new JPanel(new BorderLayout());
		userPanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[5]));
		userPanel.add(this.userField, BorderLayout.CENTER);

		// Главный сервер
		final JPanel serverPanel= new JPanel(new BorderLayout());
		serverPanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[6]));
		serverPanel.add(this.serverField, BorderLayout.CENTER);

		// Запасной сервер
		final JPanel portPanel= new JPanel(new BorderLayout());
		portPanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[7]));
		portPanel.add(this.portField, BorderLayout.CENTER);

		// Комментарий
		final JPanel commentPanel= new JPanel(new BorderLayout());
		commentPanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[8]));
		commentPanel.add(new JScrollPane(this.commentArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.CENTER);

		// Описание
		final JPanel descriptionPanel= new JPanel(new BorderLayout());
		descriptionPanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[9]));
		descriptionPanel.add(new JScrollPane(this.descriptionArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.CENTER);

		// Язык
		final JPanel languagePanel= new JPanel(new BorderLayout());
		languagePanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[10]));
		languagePanel.add(this.languageCombo, BorderLayout.CENTER);

		// Дата
		final JPanel datePanel= new JPanel(new BorderLayout());
		datePanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[16]));
		datePanel.add(this.dateSpinner, BorderLayout.CENTER);

		// Навигация
		final JPanel numberPanel= new JPanel(new GridBagLayout());
		numberPanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[11]));
		// The shared constraints object AppResources.defaultHolder is reset before every add.
		// GridBagLayout copies the constraints when a component is added, so reusing one object is
		// fine. Column 1 gets weightx 0.2 and column 3 gets 1, so most of the spare width goes to
		// the last column.
		AppResources.defaultHolder.set(1, 1, 1, 1, 0.2, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		numberPanel.add(this.numberField, AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		numberPanel.add(new JLabel(KeyNames.names[12]), AppResources.defaultHolder);
		AppResources.defaultHolder.set(3, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		numberPanel.add(this.lengthField, AppResources.defaultHolder);

		// Повторное посещение
		final JPanel revisitPanel= new JPanel(new GridBagLayout());
		revisitPanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[17]));
		AppResources.defaultHolder.set(1, 1, 1, 1, 0.2, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		revisitPanel.add(this.countField, AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		revisitPanel.add(this.categoryCombo, AppResources.defaultHolder);

		// Прочее
		final JPanel radioPanel= new JPanel(new GridBagLayout());
		radioPanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[23]));
		AppResources.defaultHolder.set(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		radioPanel.add(this.yesButton, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		radioPanel.add(this.noButton, AppResources.defaultHolder);
		// The top inset of 5 separates the second radio pair from the first within the same panel.
		AppResources.defaultHolder.set(1, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 1, 1, 1), 0, 0);
		radioPanel.add(this.lockedYesButton, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 4, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		radioPanel.add(this.lockedNoButton, AppResources.defaultHolder);

		// Подпись
		final JPanel notePanel= new JPanel(new BorderLayout());
		notePanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[54]));
		notePanel.add(this.noteField, BorderLayout.CENTER);

		// Общая панель
		final JPanel mainPanel= new JPanel(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Rows 1 to 13 are filled in the order the sections are added, each section taking its own
		// row.
		AppResources.defaultHolder.setRow(1, false, 1);
		mainPanel.add(titlePanel, AppResources.defaultHolder);
		AppResources.defaultHolder.setRow(2, false, 1);
		mainPanel.add(userPanel, AppResources.defaultHolder);
		AppResources.defaultHolder.setRow(3, false, 1);
		mainPanel.add(serverPanel, AppResources.defaultHolder);
		AppResources.defaultHolder.setRow(4, false, 1);
		mainPanel.add(portPanel, AppResources.defaultHolder);
		AppResources.defaultHolder.setRow(5, false, 1);
		mainPanel.add(commentPanel, AppResources.defaultHolder);
		AppResources.defaultHolder.setRow(6, false, 1);
		mainPanel.add(descriptionPanel, AppResources.defaultHolder);
		AppResources.defaultHolder.setRow(7, false, 1);
		mainPanel.add(languagePanel, AppResources.defaultHolder);
		AppResources.defaultHolder.setRow(8, false, 1);
		mainPanel.add(datePanel, AppResources.defaultHolder);
		AppResources.defaultHolder.setRow(9, false, 1);
		mainPanel.add(numberPanel, AppResources.defaultHolder);
		AppResources.defaultHolder.setRow(10, false, 1);
		mainPanel.add(revisitPanel, AppResources.defaultHolder);
		AppResources.defaultHolder.setRow(11, false, 1);
		mainPanel.add(radioPanel, AppResources.defaultHolder);
		AppResources.defaultHolder.setRow(12, false, 1);
		mainPanel.add(this.enabledBox, AppResources.defaultHolder);
		AppResources.defaultHolder.setRow(13, false, 1);
		mainPanel.add(notePanel, AppResources.defaultHolder);
		// An empty panel in row 14 with weighty 1 and fill BOTH takes all the leftover height,
		// which keeps the thirteen rows packed at the top.
		AppResources.defaultHolder.set(1, 14, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0);
		mainPanel.add(new JPanel(), AppResources.defaultHolder);
		this.add(mainPanel, BorderLayout.CENTER);
	}

	/** Загрузить настройки в элементы управления. */
	public final void loadEntry(final Project entry) {
		// Listeners are muted while values are loaded. Otherwise setText, setSelectedIndex and
		// setValue would fire events that write half-loaded values back. Worse, a language index
		// of -1 would reach actionPerformed and be used as an array index.
		this.syncing= false;
		// From here on, every listener writes into this project's settings object and not into a
		// copy.
		this.entry= entry;
		final SiteProperties settings= entry.settings;

		// Text is replaced only when it differs, so a field that already shows the value keeps its
		// caret and no extra edit is made.
		if(!this.titleField.getText().equals(settings.title))
			this.titleField.setText(settings.title);

		if(!this.userField.getText().equals(settings.author))
			this.userField.setText(settings.author);

		if(!this.serverField.getText().equals(settings.keywords))
			this.serverField.setText(settings.keywords);

		if(!this.portField.getText().equals(settings.description))
			this.portField.setText(settings.description);

		if(!this.commentArea.getText().equals(settings.copyright))
			this.commentArea.setText(settings.copyright);

		if(!this.descriptionArea.getText().equals(settings.company))
			this.descriptionArea.setText(settings.company);

		if(!this.numberField.getText().equals(settings.contactEmail))
			this.numberField.setText(settings.contactEmail);

		if(!this.lengthField.getText().equals(settings.homePage))
			this.lengthField.setText(settings.homePage);

		if(!this.countField.getText().equals(settings.comment))
			this.countField.setText(settings.comment);

		// indexOf gives the language code's position in languageCodes, which is also its combo box
		// index. An unknown code gives -1, and setSelectedIndex(-1) clears the selection.
		this.languageCombo.setSelectedIndex(Arrays.asList(this.languageCodes).indexOf(settings.defaultFont));
		// The stored text is selected by value, matching what actionPerformed saves with toString.
		this.categoryCombo.setSelectedItem(settings.webmaster);
		// The spinner gets a new Date built from the Calendar's milliseconds. stateChanged later
		// writes back into that same Calendar object with setTimeInMillis and does not replace it.
		this.dateSpinner.setValue(new Date(settings.modifiedDate.getTimeInMillis()));

		// Вкл./Откл. линеек
		if(settings.showRuler)
			this.yesButton.setSelected(true);
		else
			this.noButton.setSelected(true);

		// Вкл./Откл. привязки к сетке
		if(settings.snapToGrid)
			this.lockedYesButton.setSelected(true);
		else
			this.lockedNoButton.setSelected(true);

		// Вкл./Откл. невидимые объекты
		this.enabledBox.setSelected(settings.showGrid);

		// Подпись
		if(!this.noteField.getText().equals(settings.generatorName))
			this.noteField.setText(settings.generatorName);
		// Syncing is turned back on only after every control shows the loaded settings, so only
		// later user changes reach the project.
		this.syncing= true;
	}

	/**
	 * Finds which text component fired by comparing the event source with each field, then copies
	 * that component's whole current text into the paired settings field. Nothing is written while
	 * syncing is false.
	 */
	@Override
	public final void caretUpdate(final CaretEvent event) {
		// Sources that match none of the listed components are ignored. Each event writes exactly
		// one settings field.
		if(this.syncing)
			if(event.getSource().equals(this.titleField))
				this.entry.settings.title= this.titleField.getText();
			else if(event.getSource().equals(this.userField))
				this.entry.settings.author= this.userField.getText();
			else if(event.getSource().equals(this.serverField))
				this.entry.settings.keywords= this.serverField.getText();
			else if(event.getSource().equals(this.portField))
				this.entry.settings.description= this.portField.getText();
			else if(event.getSource().equals(this.commentArea))
				this.entry.settings.copyright= this.commentArea.getText();
			else if(event.getSource().equals(this.descriptionArea))
				this.entry.settings.company= this.descriptionArea.getText();
			else if(event.getSource().equals(this.numberField))
				this.entry.settings.contactEmail= this.numberField.getText();
			else if(event.getSource().equals(this.lengthField))
				this.entry.settings.homePage= this.lengthField.getText();
			else if(event.getSource().equals(this.countField))
				this.entry.settings.comment= this.countField.getText();
			else if(event.getSource().equals(this.noteField))
				this.entry.settings.generatorName= this.noteField.getText();
	}

	/**
	 * Handles the radio pairs, the check box and both combo boxes. Each branch turns the control's
	 * current state into a settings value: a boolean from the "yes" button or the check box, a
	 * language code by index, or the category text.
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Writes are skipped while loadEntry is filling the controls, because the combo boxes fire
		// action events when they are set from code.
		if(this.syncing)
			if((event.getSource().equals(this.yesButton))
			|| (event.getSource().equals(this.noButton)))
				this.entry.settings.showRuler= this.yesButton.isSelected();
			else if((event.getSource().equals(this.lockedYesButton))
			|| (event.getSource().equals(this.lockedNoButton)))
				this.entry.settings.snapToGrid= this.lockedYesButton.isSelected();
			else if(event.getSource().equals(this.enabledBox))
				this.entry.settings.showGrid= this.enabledBox.isSelected();
			else if(event.getSource().equals(this.languageCombo))
				this.entry.settings.defaultFont= this.languageCodes[this.languageCombo.getSelectedIndex()];
			else if(event.getSource().equals(this.categoryCombo))
				this.entry.settings.webmaster= this.categoryCombo.getSelectedItem().toString();
	}

	/**
	 * Only dateSpinner sends change events to this panel, so the source is not checked. The
	 * spinner's Date is copied into the existing modifiedDate Calendar as milliseconds.
	 */
	@Override
	public final void stateChanged(final ChangeEvent event) {
		// The same syncing guard keeps the setValue call in loadEntry from writing the date back
		// into the project while it is loading.
		if(this.syncing)
			this.entry.settings.modifiedDate.setTimeInMillis(((Date)this.dateSpinner.getValue()).getTime());
	}
}
