/*
 * Builds and runs a Swing window that converts chosen files from one character encoding to another
 * and names the outputs by one of six modes picked with radio buttons. build lays out the encoding
 * lists, the input file list and the output naming panel, then calls configure to restore saved
 * settings from Config; cancel writes them back through saveConfiguration and exits. On OK,
 * checkOutputFiles gets an input-to-output file map from nameOutputFiles, refuses colliding names
 * or asks before in-place replacement, and ok streams each pair through the EncFilter. Three
 * per-encoding extension maps are shared by configure, setEncOut, rememberExtension and
 * saveConfiguration, so each output encoding keeps its own extension.
 */
package com.braneria.encc;

import com.braneria.common.BundleUtil;
import com.braneria.common.swing.AppDefaults;
import com.braneria.common.swing.CheckboxJOptionPane;
import com.braneria.common.swing.Command;
import com.braneria.common.swing.EasyComboBox;
import com.braneria.common.swing.EasyFocusTraversalPolicy;
import com.braneria.common.swing.FileNameExtensionFilter;
import com.braneria.common.swing.PanelUtil;
import com.braneria.common.swing.SwingUtil;
import com.jgoodies.plaf.plastic.PlasticLookAndFeel;
import com.jgoodies.plaf.plastic.theme.ExperienceBlue;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * Converts files from a specific encoding to another encoding.
 */
public class Gui extends JFrame
{
    private static final long serialVersionUID = 42L ;

    /**
     * Converter that ok streams every input/output pair through; it is read on each ok, so a
     * filter set through setEncFilter applies from the next conversion on.
     */
    private EncFilter _f = new EncFilter();
    public void setEncFilter(EncFilter f) { _f = f ; }

    private ResourceBundle _bundle = BundleUtil.getBundle(Gui.class) ;
    private Action _okAction ;
    private Action _cancelAction ;
    private Action _chooseInputsAction ;
    private Action _clearAction ;
    private Action _changeExtensionAction ;
    private Action _addExtensionAction ;
    private Action _addSubExtensionAction ;
    private Action _newFileAction ;
    private Action _useRegexAction ;
    private Action _inPlaceAction ;
    private Action _testRegexAction ;

    private JButton _ok ;
    private JButton _cancel ;
    private JButton _chooseInputs ;
    private JButton _clear ;
    private JButton _testRegex ;
    private JButton _outputDir ;
    private JButton _sameAsInputDir ;

    private JRadioButton _changeExtension ;
    private JRadioButton _addExtension ;
    private JRadioButton _addSubExtension ;
    private JRadioButton _newFile ;
    private JRadioButton _useRegex ;
    private JRadioButton _inPlace ;

    private JFileChooser _fileChooser ;
    private JFileChooser _outputDirChooser ;
    private FilesList   _inputFiles ;

    private JTextField  _changeExtensionField ;
    private JTextField  _addExtensionField ;
    private JTextField  _addSubExtensionField ;
    private JTextField  _newFileField ;
    private JTextField  _useRegexInField ;
    private JTextField  _useRegexOutField ;
    private JTextField  _outputDirField ;

    private EasyComboBox    _chooseEncIn ;
    private EasyComboBox    _chooseEncOut ;

    /**
     * Keyed by the output encoding name shown in _chooseEncOut, valued by the extension typed for
     * it. They stay null until configure assigns them from Config; rememberExtension writes to
     * them, setEncOut reads them and saveConfiguration stores them back.
     */
    private Map<String, String> _addSubExtensions ;
    private Map<String, String> _addExtensions ;
    private Map<String, String> _changeExtensions ;

    private EasyFocusTraversalPolicy   _traversal = new EasyFocusTraversalPolicy() ;

    /**
     * When false, the output folder is the parent of the first input file and _outputDirField only
     * shows the bundle's same-as-input text; when true, getOutputDir reads the field's text as a
     * path.
     */
    private boolean _manuallySetOutputDirectory = false ;

    /**
     * Supplies extra display names put at the top of both encoding lists, and in ok turns the
     * selected display name into the encoding name passed to the filter.
     */
    private EncMapper   _encMapper    = new EncMapper() ;

    private JCheckBox _appendIfAbsent ;

    private AppDefaults _defaults ;
    /**
     * Set from the checkbox of the in-place warning dialog; while true, in-place conversion into
     * the input folder goes ahead without asking.
     */
    private boolean _dontWarnAboutInPlace ;

    public static void main(String[] args) {
        // Set before any Swing component exists so anti-aliased text is in effect when the window
        // is built.
        System.setProperty("swing.aatext", "true") ;

        Gui me = new Gui() ;
        me.build() ;
        me.pack() ;
        me.setVisible(true) ;
    }

    public void build() {
        // If the Plastic look and feel cannot be installed, the exception is swallowed and the
        // current look and feel stays.
        PlasticLookAndFeel.setMyCurrentTheme(new ExperienceBlue()) ;
        try { UIManager.setLookAndFeel("com.jgoodies.plaf.plastic.PlasticLookAndFeel") ; }
        catch (Exception e) { }

        // The window icon is set only when the image resource is found on the class path.
        URL url = Gui.class.getClassLoader().getResource("eta.png") ;
        if (url != null)
            setIconImage(new ImageIcon(url).getImage()) ;

        _defaults = new AppDefaults(Gui.class.getName() + "_bundle") ;

        // The string given to each Command matches a public method of this class that takes the
        // event, such as ok and cancel below.
        _okAction    = new Command(this, "ok",     _defaults) ;
        _cancelAction = new Command(this, "cancel", _defaults) ;
        _chooseInputsAction = new Command(this, "chooseInputs", _defaults) ;
        _clearAction = new Command(this, "clear", _defaults) ;

        // All six radio actions name chooseRadio, which tells them apart by the button that sent
        // the event.
        _addSubExtensionAction = new Command(this, "chooseRadio", _defaults, "addSubExtension") ;
        _addExtensionAction    = new Command(this, "chooseRadio", _defaults, "addExtension") ;
        _changeExtensionAction = new Command(this, "chooseRadio", _defaults, "changeExtension") ;
        _newFileAction         = new Command(this, "chooseRadio", _defaults, "newFile") ;
        _useRegexAction        = new Command(this, "chooseRadio", _defaults, "useRegex") ;
        _inPlaceAction         = new Command(this, "chooseRadio", _defaults, "inPlace") ;
        _testRegexAction       = new Command(this, "testRegex", _defaults) ;

        // Display only: its text is set by configure, setOutputDir and sameAsInputDir, and read
        // back by getOutputDir only in manual mode.
        _outputDirField = new JTextField() ;
        _outputDirField.setColumns(30) ;
        _outputDirField.setEnabled(false) ;

        _sameAsInputDir = new JButton(new Command(this, "sameAsInputDir", _defaults)) ;

        // Enabled because add-sub-extension is the radio selected at start; the .utf8 texts in
        // this and the next two fields are replaced when configure calls setEncOut.
        _addSubExtensionField = new JTextField() ;
        _addSubExtensionField.setColumns(10) ;
        _addSubExtensionField.setEnabled(true) ;
        _addSubExtensionField.setText(".utf8") ;
        // On focus loss rememberExtension stores this field's text under the output encoding
        // selected at that moment.
        _addSubExtensionField.addFocusListener(
            new Command(this, "rememberExtension", _defaults, null)
        ) ;

        _addExtensionField = new JTextField() ;
        _addExtensionField.setColumns(10) ;
        _addExtensionField.setEnabled(false) ;
        _addExtensionField.setText(".utf8") ;
        _addExtensionField.addFocusListener(
            new Command(this, "rememberExtension", _defaults, null)
        ) ;

        _changeExtensionField = new JTextField() ;
        _changeExtensionField.setColumns(10) ;
        _changeExtensionField.setEnabled(false) ;
        _changeExtensionField.setText(".utf8") ;
        _changeExtensionField.addFocusListener(
            new Command(this, "rememberExtension", _defaults, null)
        ) ;

        _newFileField = new JTextField() ;
        _newFileField.setColumns(10) ;
        _newFileField.setEnabled(false) ;

        _useRegexInField = new JTextField() ;
        _useRegexInField.setColumns(10) ;
        _useRegexInField.setEnabled(false) ;

        _useRegexOutField = new JTextField() ;
        _useRegexOutField.setColumns(10) ;
        _useRegexOutField.setEnabled(false) ;

        setTitle(_bundle.getString("title")) ;

        // availableCharsets is sorted by canonical name; these names follow the EncMapper display
        // names in both lists.
        Map charsets = Charset.availableCharsets() ;

        setLayout(new BorderLayout()) ;
        JPanel encInPanel = new JPanel() ;
        encInPanel.setLayout(new GridLayout(0, 1)) ;
        JLabel label = new JLabel(_bundle.getString("encIn")) ;
        _chooseEncIn = new EasyComboBox() ;
        _traversal.add(_chooseEncIn) ;
        for (Iterator it = _encMapper.getDisplay().iterator(); it.hasNext(); ) {
            String charset = (String) it.next() ;
            _chooseEncIn.addItem(charset) ;
        }
        for (Iterator it = charsets.keySet().iterator(); it.hasNext(); ) {
            String charset = (String) it.next() ;
            _chooseEncIn.addItem(charset) ;
        }
        // setEncIn does nothing; ok reads the input encoding straight from this box.
        _chooseEncIn.addActionListener(
            new Command(this, "setEncIn", _defaults)
        ) ;
        encInPanel.add(label) ;
        encInPanel.add(_chooseEncIn) ;

        JPanel encOutPanel = new JPanel() ;
        encOutPanel.setLayout(new GridLayout(0, 1)) ;
        label = new JLabel(_bundle.getString("encOut")) ;
        _chooseEncOut = new EasyComboBox() ;
        _traversal.add(_chooseEncOut) ;
        for (Iterator it = _encMapper.getDisplay().iterator(); it.hasNext(); ) {
            String charset = (String) it.next() ;
            _chooseEncOut.addItem(charset) ;
        }
        for (Iterator it = charsets.keySet().iterator(); it.hasNext(); ) {
            String charset = (String) it.next() ;
            // only charsets that can encode are offered as output
            if (((Charset) charsets.get(charset)).canEncode())
                _chooseEncOut.addItem(charset) ;
        }
        // setEncOut reads the extension maps, which are null until configure assigns them, so the
        // listener is attached only once the list is filled.
        _chooseEncOut.addActionListener(
            new Command(this, "setEncOut", _defaults)
        ) ;
        encOutPanel.add(label) ;
        encOutPanel.add(_chooseEncOut) ;

        JPanel encPanel = new JPanel() ;
        encPanel.add(encInPanel) ;
        encPanel.add(encOutPanel) ;

        add(encPanel, BorderLayout.NORTH) ;

        _fileChooser = new JFileChooser() ;
        _fileChooser.addChoosableFileFilter(
            new FileNameExtensionFilter(
                _bundle.getString("filter.txt.name"), "txt"
            )
        ) ;
        // The .txt filter is offered in the chooser but the accept-all filter is the active one;
        // multi-selection lets chooseInputs take several files at once.
        _fileChooser.setFileFilter(_fileChooser.getAcceptAllFileFilter()) ;
        _fileChooser.setMultiSelectionEnabled(true) ;

        JPanel inputFilesPanel = new JPanel(new BorderLayout()) ;
        inputFilesPanel.setBorder(
            BorderFactory.createTitledBorder(_bundle.getString("inputFiles"))
        ) ;
        _chooseInputs = new JButton(_chooseInputsAction) ;
        _clear        = new JButton(_clearAction) ;
        _traversal.add(_chooseInputs) ;
        _traversal.add(_clear) ;
        JPanel inputFilesButtonPanel =
            PanelUtil.leftAlignedFlow(_chooseInputs, _clear) ;
        _inputFiles = new FilesList() ;
        _inputFiles.setRows(10) ;
        JScrollPane inputFilesScroll = new JScrollPane(_inputFiles) ;
        inputFilesPanel.add(inputFilesButtonPanel, BorderLayout.NORTH) ;
        inputFilesPanel.add(inputFilesScroll, BorderLayout.CENTER) ;

        _outputDirChooser = new JFileChooser() ;
        // Directory-only mode, so setOutputDir always returns a folder choice.
        _outputDirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY) ;

        GridBagLayout gridBag = new GridBagLayout() ;
        GridBagConstraints constraints = new GridBagConstraints() ;

        JPanel outputFilesPanel = new JPanel(gridBag) ;
        outputFilesPanel.setBorder(
            BorderFactory.createTitledBorder(_bundle.getString("outputFiles"))
        ) ;

        _outputDir = new JButton(new Command(this, "setOutputDir", _defaults)) ;
        _addSubExtension = new JRadioButton(_addSubExtensionAction) ;
        _addExtension    = new JRadioButton(_addExtensionAction) ;
        _changeExtension = new JRadioButton(_changeExtensionAction) ;
        _newFile         = new JRadioButton(_newFileAction) ;
        _useRegex        = new JRadioButton(_useRegexAction) ;
        _inPlace         = new JRadioButton(_inPlaceAction) ;

        _addSubExtension.setSelected(true) ;

        ButtonGroup outputButtonGroup = new ButtonGroup() ;
        outputButtonGroup.add(_addSubExtension) ;
        outputButtonGroup.add(_addExtension) ;
        outputButtonGroup.add(_changeExtension) ;
        outputButtonGroup.add(_newFile) ;
        outputButtonGroup.add(_useRegex) ;
        outputButtonGroup.add(_inPlace) ;

        // One constraints object is reused for every component; setConstraints stores a copy, so
        // each component keeps the values current at its call and later changes carry over to the
        // next components. A row is a radio button two cells wide, then a field with REMAINDER
        // that ends the row.
        constraints.weightx = 1.0 ;
        constraints.insets = new Insets(0, 5, 0, 5) ;
        constraints.fill = GridBagConstraints.NONE ;

        label = new JLabel(_bundle.getString("outputDirectory")) ;
        constraints.gridwidth = 2 ;
        constraints.fill = GridBagConstraints.HORIZONTAL ;
        gridBag.setConstraints(label, constraints) ;
        outputFilesPanel.add(label) ;

        constraints.gridwidth = 2 ;
        constraints.fill = GridBagConstraints.NONE ;
        constraints.anchor = GridBagConstraints.EAST ;
        gridBag.setConstraints(_outputDir, constraints) ;
        outputFilesPanel.add(_outputDir) ;

        constraints.weightx = 0.0 ;
        constraints.gridwidth = GridBagConstraints.REMAINDER ;
        gridBag.setConstraints(_sameAsInputDir, constraints) ;
        outputFilesPanel.add(_sameAsInputDir) ;

        constraints.weightx = 1.0 ;
        constraints.fill = GridBagConstraints.HORIZONTAL ;
        constraints.anchor = GridBagConstraints.CENTER ;
        constraints.gridwidth = GridBagConstraints.REMAINDER ;
        gridBag.setConstraints(_outputDirField, constraints) ;
        outputFilesPanel.add(_outputDirField) ;

        constraints.gridwidth = 2 ;
        gridBag.setConstraints(_inPlace, constraints) ;
        outputFilesPanel.add(_inPlace) ;

        // In-place mode has no field, so an empty label closes its row.
        label = new JLabel("") ;
        constraints.gridwidth = GridBagConstraints.REMAINDER ;
        gridBag.setConstraints(label, constraints) ;
        outputFilesPanel.add(label) ;

        constraints.gridwidth = 2 ;
        gridBag.setConstraints(_addSubExtension, constraints) ;
        outputFilesPanel.add(_addSubExtension) ;

        constraints.gridwidth = GridBagConstraints.REMAINDER ;
        gridBag.setConstraints(_addSubExtensionField, constraints) ;
        outputFilesPanel.add(_addSubExtensionField) ;

        constraints.gridwidth = 2 ;
        gridBag.setConstraints(_addExtension, constraints) ;
        outputFilesPanel.add(_addExtension) ;

        constraints.gridwidth = GridBagConstraints.REMAINDER ;
        gridBag.setConstraints(_addExtensionField, constraints) ;
        outputFilesPanel.add(_addExtensionField) ;

        constraints.gridwidth = 2 ;
        gridBag.setConstraints(_changeExtension, constraints) ;
        outputFilesPanel.add(_changeExtension) ;

        constraints.gridwidth = GridBagConstraints.REMAINDER ;
        gridBag.setConstraints(_changeExtensionField, constraints) ;
        outputFilesPanel.add(_changeExtensionField) ;

        constraints.gridwidth = 2 ;
        // A blank label two cells wide puts the checkbox in the field column, under the
        // change-extension field.
        label = new JLabel("    ") ;
        gridBag.setConstraints(label, constraints) ;
        outputFilesPanel.add(label) ;

        // Starts checked and disabled; selectRadio enables it only in change-extension mode, and
        // nameOutputFiles reads its state for that mode only.
        _appendIfAbsent = new JCheckBox(new Command(null, "append-if-absent", _defaults)) ;
        _appendIfAbsent.setSelected(true) ;
        _appendIfAbsent.setEnabled(false) ;
        constraints.gridwidth = GridBagConstraints.REMAINDER ;
        constraints.weightx = 0.0 ;
        gridBag.setConstraints(_appendIfAbsent, constraints) ;
        outputFilesPanel.add(_appendIfAbsent) ;
        constraints.weightx = 1.0 ;

        constraints.gridwidth = 2 ;
        gridBag.setConstraints(_newFile, constraints) ;
        outputFilesPanel.add(_newFile) ;

        constraints.gridwidth = GridBagConstraints.REMAINDER ;
        gridBag.setConstraints(_newFileField, constraints) ;
        outputFilesPanel.add(_newFileField) ;

        constraints.gridwidth = 2 ;
        gridBag.setConstraints(_useRegex, constraints) ;
        outputFilesPanel.add(_useRegex) ;

        // The regex rows split the field column: a one-cell label with no stretch, then the field
        // takes the rest.
        label = new JLabel(_bundle.getString("regex-in")) ;
        constraints.gridwidth = 1 ;
        constraints.weightx = 0.0 ;
        gridBag.setConstraints(label, constraints) ;
        outputFilesPanel.add(label) ;
        constraints.weightx = 1.0 ;
        constraints.gridwidth = GridBagConstraints.REMAINDER ;
        gridBag.setConstraints(_useRegexInField, constraints) ;
        outputFilesPanel.add(_useRegexInField) ;

        // Disabled until regex mode is chosen and input files are present; selectRadio and
        // chooseInputs turn it on under those two conditions.
        _testRegex = new JButton(_testRegexAction) ;
        _testRegex.setEnabled(false) ;
        constraints.gridwidth = 2 ;
        constraints.fill = GridBagConstraints.NONE ;
        gridBag.setConstraints(_testRegex, constraints) ;
        outputFilesPanel.add(_testRegex) ;
        constraints.fill = GridBagConstraints.HORIZONTAL ;

        label = new JLabel(_bundle.getString("regex-out")) ;
        constraints.gridwidth = 1 ;
        constraints.weightx = 0.0 ;
        gridBag.setConstraints(label, constraints) ;
        outputFilesPanel.add(label) ;
        constraints.weightx = 1.0 ;
        constraints.gridwidth = GridBagConstraints.REMAINDER ;
        gridBag.setConstraints(_useRegexOutField, constraints) ;
        outputFilesPanel.add(_useRegexOutField) ;

        // Registered with _traversal in this sequence; the policy is installed on the frame at the
        // end of build.
        _traversal.add(_outputDir) ;
        _traversal.add(_sameAsInputDir) ;
        _traversal.add(_inPlace) ;
        _traversal.add(_addSubExtension) ;
        _traversal.add(_addSubExtensionField) ;
        _traversal.add(_addExtension) ;
        _traversal.add(_addExtensionField) ;
        _traversal.add(_changeExtension) ;
        _traversal.add(_changeExtensionField) ;
        _traversal.add(_appendIfAbsent) ;
        _traversal.add(_newFile) ;
        _traversal.add(_newFileField) ;
        _traversal.add(_useRegex) ;
        _traversal.add(_useRegexInField) ;
        _traversal.add(_useRegexOutField) ;
        _traversal.add(_testRegex) ;

        // Input list and output settings side by side in two equal columns.
        JPanel filesPanel = new JPanel(new GridLayout(0, 2)) ;
        filesPanel.add(inputFilesPanel) ;
        filesPanel.add(outputFilesPanel) ;
        add(filesPanel, BorderLayout.CENTER) ;

        _cancel = new JButton(_cancelAction) ;
        _ok     = new JButton(_okAction) ;
        _traversal.add(_cancel) ;
        _traversal.add(_ok) ;
        add(SwingUtil.okButtonPanel(_cancel, _ok), BorderLayout.SOUTH) ;

        // configure sets nearly every component built above, so it has to come after all of them
        // exist.
        configure() ;

        // Escape runs the cancel action, which saves settings and exits; Enter presses OK as the
        // default button.
        getRootPane()
              .getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
              .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel") ;
        getRootPane().getActionMap().put("cancel", _cancelAction) ;
        getRootPane().setDefaultButton(_ok) ;

        // Closing from the title bar exits here without going through cancel, so saveConfiguration
        // is not called on that path.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE) ;

        setFocusTraversalPolicy(_traversal) ;
    }

    /**
     * Loads the saved Config and applies it to the components; it needs all components from build,
     * and assigns the extension maps before the output encoding is selected because setEncOut
     * reads them.
     */
    void configure() {
        Config config = new Config() ;
        config.load() ;
        // An unknown saved choice falls back to add-sub-extension; setupRadio both selects the
        // button and enables the matching fields.
        switch (config.radioChoice) {
          case Config.RADIO_ADD_SUB:  setupRadio(_addSubExtension) ; break ;
          case Config.RADIO_ADD:  setupRadio(_addExtension) ; break ;
          case Config.RADIO_CHANGE:  setupRadio(_changeExtension) ; break ;
          case Config.RADIO_NEW_FILE:  setupRadio(_newFile) ; break ;
          case Config.RADIO_REGEX:  setupRadio(_useRegex) ; break ;
          case Config.RADIO_IN_PLACE:  setupRadio(_inPlace) ; break ;
          default: setupRadio(_addSubExtension) ; break ;
        }

        _addSubExtensions = config.addSubExtension ;
        _addExtensions    = config.addExtension ;
        _changeExtensions = config.changeExtension ;

        _chooseEncIn.setSelectedItem(config.encIn) ;
        _chooseEncOut.setSelectedItem(config.encOut) ;
        // Called directly so the three extension fields show the saved encoding's extensions
        // whether or not setSelectedItem fires an event; the lookup uses the saved name even if
        // the list lacks it.
        setEncOut(config.encOut) ;

        _manuallySetOutputDirectory = config.manuallySetOutputDirectory ;

        _appendIfAbsent.setSelected(config.appendIfAbsent) ;

        _dontWarnAboutInPlace = config.dontWarnAboutInPlace ;

        // A saved input folder that no longer exists is ignored and the chooser keeps its default
        // folder.
        if (config.inputDir != null) {
            File f = new File(config.inputDir) ;
            if (f.exists())
                _fileChooser.setCurrentDirectory(f) ;
        }
        // The output chooser starts in the input folder and the field shows the same-as-input text
        // until a manual folder is restored below.
        _outputDirChooser.setCurrentDirectory(_fileChooser.getCurrentDirectory()) ;
        _outputDirField.setText(_bundle.getString("same-as-input")) ;
        // Manual mode is restored only when a saved folder is present and still exists; otherwise
        // the flag drops back to false and the same-as-input text stays.
        if (_manuallySetOutputDirectory) {
            if (config.outputDir != null) {
                File f = new File(config.outputDir) ;
                if (f.exists()) {
                    _outputDirChooser.setCurrentDirectory(f) ;
                    _outputDirField.setText(f.getAbsolutePath()) ;
                } else {
                    _manuallySetOutputDirectory = false ;
                }
            } else {
                _manuallySetOutputDirectory = false ;
            }
        }
        // The same-as-input button undoes manual mode, so it is enabled only while manual mode is
        // on.
        _sameAsInputDir.setEnabled(_manuallySetOutputDirectory) ;
        // A setting saved as null leaves its field as build left it, empty.
        if (config.newFile != null)
            _newFileField.setText(config.newFile) ;
        if (config.regexIn != null)
            _useRegexInField.setText(config.regexIn) ;
        if (config.regexOut != null)
            _useRegexOutField.setText(config.regexOut) ;
    }

    /**
     * Writes the current state into a fresh Config and saves it; cancel is its only caller here.
     */
    void saveConfiguration() {
        Config config = new Config() ;
        // Tested in the same order as configure's cases; with no button selected the
        // add-sub-extension choice is stored.
        if (_addSubExtension.isSelected())
            config.radioChoice = Config.RADIO_ADD_SUB ;
        else if (_addExtension.isSelected())
            config.radioChoice = Config.RADIO_ADD ;
        else if (_changeExtension.isSelected())
            config.radioChoice = Config.RADIO_CHANGE ;
        else if (_newFile.isSelected())
            config.radioChoice = Config.RADIO_NEW_FILE ;
        else if (_useRegex.isSelected())
            config.radioChoice = Config.RADIO_REGEX ;
        else if (_inPlace.isSelected())
            config.radioChoice = Config.RADIO_IN_PLACE ;
        else
            config.radioChoice = Config.RADIO_ADD_SUB ;
        config.appendIfAbsent = _appendIfAbsent.isSelected() ;
        config.newFile = _newFileField.getText() ;
        config.regexIn = _useRegexInField.getText() ;
        config.regexOut = _useRegexOutField.getText() ;

        config.addSubExtension = _addSubExtensions ;
        config.addExtension = _addExtensions ;
        config.changeExtension = _changeExtensions ;

        config.encIn = (String) _chooseEncIn.getSelectedItem() ;
        config.encOut = (String) _chooseEncOut.getSelectedItem() ;
        config.manuallySetOutputDirectory = _manuallySetOutputDirectory ;

        // The input folder saved is the folder the chooser last browsed, not necessarily where the
        // chosen files sit.
        config.inputDir = _fileChooser.getCurrentDirectory().getAbsolutePath() ;
        // In same-as-input mode the field holds display text rather than a path, so no output
        // folder is saved.
        if (_manuallySetOutputDirectory)
            config.outputDir = _outputDirField.getText() ;
        else
            config.outputDir = null ;

        config.dontWarnAboutInPlace = _dontWarnAboutInPlace ;

        // Whether saving succeeds is not reported back here.
        config.trySave() ;
    }

    /**
     * Shows a warning whose text and title are the bundle entries for message + ".msg" and message
     * + ".title"; the text is shown as it is, without MessageFormat.
     */
    void warn(String message) {
        JOptionPane.showMessageDialog(this,
            _bundle.getString(message + ".msg"),
            _bundle.getString(message + ".title"),
            JOptionPane.WARNING_MESSAGE) ;
    }

    /**
     * Calls with only a key, such as warn("no-input-files"), bind to the one-argument version;
     * here null or empty params also fall back to it. With params, the .msg pattern is run through
     * MessageFormat, so warn("enc-errors", text) puts the collected error text into the pattern's
     * first placeholder.
     */
    void warn(String message, Object... params) {
        if (params == null || params.length == 0) {
            warn(message) ;
            return ;
        }

        JOptionPane.showMessageDialog(this,
            MessageFormat.format(_bundle.getString(message + ".msg"), params),
            _bundle.getString(message + ".title"),
            JOptionPane.WARNING_MESSAGE) ;
    }

    /**
     * Returns the naming mode's input-to-output map, or an empty map after warning when there are
     * no input files or the naming fails; callers read an empty map as nothing to convert.
     */
    public Map<File, File> computeOutputFiles() {
        if (_inputFiles.countFiles() > 0) {
            try {
                return nameOutputFiles(_inputFiles.getFiles()) ;
            } catch (OutputNamingException e) {
                warn(e.getErrorKey(), e.getErrorParams()) ;
            }
        } else {
            warn("no-input-files") ;
        }
        return new HashMap<File, File>() ;
    }

    /**
     * Returns the map to convert, or an empty map to stop ok. In-place mode asks before
     * overwriting inputs in their own folder; every other mode is refused as a whole when any
     * output equals its input or clashes with another output or an input.
     */
    public Map checkOutputFiles() {
        Map<File, File> ret = computeOutputFiles() ;

        // In-place mode returns before the collision check below. Without input files there is no
        // input folder to compare, and the empty map goes on to be returned.
        if (_inPlace.isSelected() && _inputFiles.countFiles() > 0) {
            // This is the case where inputs get replaced, so the user is asked unless the warning
            // was turned off.
            if (outputDirEqualsInputDir()) {
                // if we don't care, the state doesn't matter
                if (_dontWarnAboutInPlace)
                    return ret ;

                CheckboxJOptionPane pane =
                    CheckboxJOptionPane.confirm(
                        _bundle.getString("in-place-warning"),
                        new Command(null, "dont-warn-again", _defaults),
                        JOptionPane.WARNING_MESSAGE
                    ) ;

                // Anything but OK returns an empty map, so ok converts nothing.
                if (pane.use(this) != JOptionPane.OK_OPTION)
                    ret = new HashMap<File, File>() ;

                // The checkbox state is kept whichever button was pressed; it reaches the saved
                // settings only when cancel saves them.
                _dontWarnAboutInPlace = pane.isChecked() ;

                return ret ;
            } else {
                return ret ;
            }
        }

        // Collision check on the map: an output equal to its input goes to unchanged, and an
        // output that two inputs share or that is itself one of the inputs goes to dups. For a.txt
        // to c.txt and b.txt to c.txt, the second add returns false and c.txt is listed; for a.txt
        // to b.txt with b.txt also an input, b.txt is listed.
        Set<File> inputs  = ret.keySet() ;
        Set<File> outputs = new HashSet<File>() ;
        Set<File> unchanged = new HashSet<File>() ;
        Set<File> dups    = new HashSet<File>() ;
        for (File src : ret.keySet()) {
            File dest = ret.get(src) ;
            // An output equal to its input is reported apart from clashes and skips the clash
            // checks.
            if (dest.equals(src)) {
                unchanged.add(dest) ;
                continue ;
            }
            if (! outputs.add(dest))
                dups.add(dest) ;
            if (inputs.contains(dest))
                dups.add(dest) ;
        }

        // Any unchanged or clashing file cancels the whole batch after listing the names by
        // category in one dialog.
        if (unchanged.size() > 0 || dups.size() > 0) {
            StringBuilder buf = new StringBuilder() ;
            if (unchanged.size() > 0) {
                buf.append(_bundle.getString("unchanged-files")) ;
                for (File f : unchanged) {
                    buf.append(f.getName()) ;
                    buf.append("\n") ;
                }
            }
            if (dups.size() > 0) {
                buf.append(_bundle.getString("duplicate-outputs")) ;
                for (File f : dups) {
                    buf.append(f.getName()) ;
                    buf.append("\n") ;
                }
            }

            JOptionPane.showMessageDialog(this, buf.toString(),
                _bundle.getString("file-collisions"), JOptionPane.WARNING_MESSAGE) ;
            return new HashMap<File, File>() ;
        }

        return ret ;
    }

    /**
     * Compares the input chooser's current folder, the one last browsed, with the output folder;
     * File.equals compares path names, so the same folder spelled differently counts as different.
     * Outside manual mode getOutputDir needs at least one input file.
     */
    boolean outputDirEqualsInputDir() {
        return _fileChooser.getCurrentDirectory().equals(getOutputDir()) ;
    }

    /**
     * Converts every pair from checkOutputFiles; the event argument is not read, which lets
     * testRegex call it with null. An empty map means the user was already warned or declined, so
     * it returns silently.
     */
    public void ok(ActionEvent ev) {
        Map<File, File> m = checkOutputFiles() ;

        if (m.size() == 0)
            return ;

        // The lists show display names; EncMapper turns each into the encoding name the filter is
        // given.
        String encIn = _encMapper.get((String) _chooseEncIn.getSelectedItem()) ;
        String encOut = _encMapper.get((String) _chooseEncOut.getSelectedItem()) ;

        StringBuilder errors = new StringBuilder() ;
        for (Map.Entry<File, File> ent : m.entrySet()) {
            File in = ent.getKey() ;
            File out = ent.getValue() ;

            // Each pair is converted on its own; a failure is recorded and the loop goes on to the
            // next file, so one bad file does not stop the rest.
            try {
                _f.run(encIn, encOut, new FileInputStream(in), new FileOutputStream(out), 0) ;
            } catch (CrippledException e) {
                // Reported with the bundle's crippled message and the encoding the exception
                // names, without the file names.
                errors.append(BundleUtil.format(_bundle, "crippled", e.getEncoding())) ;
            } catch (IOException e) {
                errors.append(in).append(" -> ").append(out).append(": ") ;
                errors.append(e.getMessage()).append("\n") ;
            }
        }

        // in-place output, the output is put into a temp file, we need to move it
        if (_inPlace.isSelected() && outputDirEqualsInputDir() && errors.length() == 0) {
            // Inputs are replaced only when every conversion succeeded. A single failure leaves
            // all outputs where they were written, and no input is renamed over. A replacement
            // that fails is listed as an error.
            for (Map.Entry<File, File> ent : m.entrySet()) {
                if (! ent.getValue().renameTo(ent.getKey()))
                    errors.append(ent.getValue()).append(" -> ").append(ent.getKey()).append("\n") ;
            }
        }

        // All errors are shown together in one dialog; the done message appears only when there
        // were none.
        if (errors.length() > 0) {
            warn("enc-errors", errors.toString()) ;
        } else {
            JOptionPane.showMessageDialog(this,
                _bundle.getString("done.msg"),
                _bundle.getString("done.title"),
                JOptionPane.INFORMATION_MESSAGE) ;
        }
    }

    /**
     * Saves the settings, then ends the program; both the Cancel button and Escape come here.
     */
    public void cancel(ActionEvent ev) {
        saveConfiguration() ;
        System.exit(0) ;
    }

    /**
     * On approval the whole selection goes to the file list, and regex testing is enabled if regex
     * mode is on and files were chosen.
     */
    public void chooseInputs(ActionEvent ev) {
        int result = _fileChooser.showOpenDialog(this) ;
        if (result == JFileChooser.APPROVE_OPTION) {
            _inputFiles.setFiles(_fileChooser.getSelectedFiles()) ;
            // The regex input field is enabled only in regex mode, so its state stands for that
            // mode here.
            _testRegex.setEnabled(_useRegexInField.isEnabled() && _inputFiles.countFiles() > 0) ;
            // Outside manual mode the output chooser follows the folder the inputs were picked
            // from.
            if (! _manuallySetOutputDirectory)
                _outputDirChooser.setCurrentDirectory(_fileChooser.getCurrentDirectory()) ;
        }
    }

    /**
     * With no files left there is nothing to test a regex against.
     */
    public void clear(ActionEvent ev) {
        _testRegex.setEnabled(false) ;
        _inputFiles.clearFiles() ;
    }

    /**
     * Shared by all six radio actions; the source of the event is the button that was clicked.
     */
    public void chooseRadio(ActionEvent ev) {
        selectRadio((JRadioButton) ev.getSource()) ;
    }

    /**
     * Enables only the controls that belong to button b and disables the rest, so exactly one
     * mode's fields can be edited; the append checkbox belongs to change-extension mode and the
     * test button also needs input files.
     */
    public void selectRadio(JRadioButton b) {
        _addSubExtensionField.setEnabled(b == _addSubExtension) ;
        _addExtensionField.setEnabled(b == _addExtension) ;
        _changeExtensionField.setEnabled(b == _changeExtension) ;
        _appendIfAbsent.setEnabled(b == _changeExtension) ;
        _newFileField.setEnabled(b == _newFile) ;
        _testRegex.setEnabled(b == _useRegex && _inputFiles.countFiles() > 0) ;
        _useRegexInField.setEnabled(b == _useRegex) ;
        _useRegexOutField.setEnabled(b == _useRegex) ;
    }

    /**
     * setSelected does not fire an action event, so selectRadio is called directly to set the
     * fields to match.
     */
    public void setupRadio(JRadioButton b) {
        b.setSelected(true) ;
        selectRadio(b) ;
    }

    /**
     * Builds the regex naming for the current files and shows it; if the dialog says to run, ok
     * starts again from checkOutputFiles, so the collision checks still apply. A naming error is
     * shown as a warning instead of the dialog.
     */
    public void testRegex(ActionEvent ev) {
        try {
            Map<File, File> m =
                new UseRegexNaming().getOutputFiles(
                    _inputFiles.getFiles(), _useRegexInField.getText(),
                    _useRegexOutField.getText(), getOutputDir()) ;

            FileMappingDialog d = new FileMappingDialog(this) ;
            d.setFiles(m) ;
            d.build() ;
            d.pack() ;
            d.setVisible(true) ;

            if (d.shouldRun())
                ok(null) ;
        } catch (OutputNamingException e) {
            warn(e.getErrorKey(), e.getErrorParams()) ;
        }
    }

    /**
     * Left empty; the input encoding is read from the list only when ok runs.
     */
    public void setEncIn(ActionEvent ev) {
    }

    public void setEncOut(ActionEvent ev) {
        setEncOut((String) _chooseEncOut.getSelectedItem()) ;
    }

    /**
     * Refills the three extension fields with the extensions saved for the given encoding, or .enc
     * for any encoding without an entry. If .u8 was typed into the add-extension field while UTF-8
     * was selected, rememberExtension stored it, and choosing UTF-8 again brings back .u8.
     */
    void setEncOut(String enc) {
        String ext = _addSubExtensions.get(enc) ;
        if (ext == null)
            ext = ".enc" ;
        _addSubExtensionField.setText(ext) ;

        ext = _addExtensions.get(enc) ;
        if (ext == null)
            ext = ".enc" ;
        _addExtensionField.setText(ext) ;

        ext = _changeExtensions.get(enc) ;
        if (ext == null)
            ext = ".enc" ;

        _changeExtensionField.setText(ext) ;
    }

    /**
     * In manual mode the field text is taken as the path, and an empty field gives an empty path;
     * otherwise the first input file's parent is used, so at least one input file is required.
     */
    File getOutputDir() {
        if (_manuallySetOutputDirectory)
            return new File(_outputDirField.getText()) ;
        else
            return _inputFiles.getFiles()[0].getParentFile() ;
    }

    /**
     * Builds the input-to-output map with the strategy of the selected radio button, passing that
     * mode's field text and the output folder; naming failures come out as OutputNamingException.
     */
    Map<File, File> nameOutputFiles(File[] f) throws OutputNamingException {
        if (_addSubExtension.isSelected()) {
            return
                new AddSubExtensionNaming().getOutputFiles(
                    f, _addSubExtensionField.getText(), getOutputDir()) ;
        } else if (_addExtension.isSelected()) {
            return
                new AddExtensionNaming().getOutputFiles(
                    f, _addExtensionField.getText(), getOutputDir()) ;
        } else if (_changeExtension.isSelected()) {
            return
                new ChangeExtensionNaming().getOutputFiles(
                    f, _changeExtensionField.getText(), getOutputDir(),
                    _appendIfAbsent.isSelected()) ;
        } else if (_newFile.isSelected()) {
            return
                new NewFileNaming().getOutputFiles(
                    f, _newFileField.getText(), getOutputDir()) ;
        } else if (_useRegex.isSelected()) {
            return
                new UseRegexNaming().getOutputFiles(
                    f, _useRegexInField.getText(),
                    _useRegexOutField.getText(), getOutputDir()) ;
        } else if (_inPlace.isSelected()) {
            // When the output folder is the input folder the one-argument variant is used, and ok
            // later renames its outputs over the inputs; otherwise outputs are written to the
            // other folder and no rename happens.
            if (outputDirEqualsInputDir())
                return new InPlaceNaming().getOutputFiles(f) ;
            else
                return new InPlaceNaming().getOutputFiles(f, getOutputDir()) ;
        } else {
            throw new IllegalStateException("No naming strategy selected.") ;
        }
    }

    /**
     * Choosing a folder switches to manual mode and shows the path; a null selection leaves the
     * field empty. Cancelling the chooser changes nothing.
     */
    public void setOutputDir(ActionEvent ev) {
        int result = _outputDirChooser.showOpenDialog(this) ;
        if (result == JFileChooser.APPROVE_OPTION) {
            _manuallySetOutputDirectory = true ;
            File f = _outputDirChooser.getSelectedFile() ;
            _outputDirField.setText(f == null ? "" : f.toString()) ;
            _sameAsInputDir.setEnabled(true) ;
        }
    }

    /**
     * Only focus loss counts; the text of whichever extension field lost focus is stored under the
     * output encoding selected right then, so setEncOut can bring it back for that encoding.
     */
    public void rememberExtension(FocusEvent ev) {
        if (ev.getID() == FocusEvent.FOCUS_LOST) {
            Object source = ev.getSource() ;
            if (source == _addSubExtensionField) {
                _addSubExtensions.put(
                    (String) _chooseEncOut.getSelectedItem(),
                    _addSubExtensionField.getText()
                ) ;
            } else if (source == _addExtensionField) {
                _addExtensions.put(
                    (String) _chooseEncOut.getSelectedItem(),
                    _addExtensionField.getText()
                ) ;
            } else if (source == _changeExtensionField) {
                _changeExtensions.put(
                    (String) _chooseEncOut.getSelectedItem(),
                    _changeExtensionField.getText()
                ) ;
            }
        }
    }

    /**
     * Leaves manual mode: the output chooser goes back to the input folder, the field shows the
     * same-as-input text and the button is disabled until a folder is set again.
     */
    public void sameAsInputDir(ActionEvent ev) {
        _manuallySetOutputDirectory = false ;
        _outputDirChooser.setCurrentDirectory(_fileChooser.getCurrentDirectory()) ;
        _outputDirField.setText(_bundle.getString("same-as-input")) ;
        _sameAsInputDir.setEnabled(false) ;
    }
}
