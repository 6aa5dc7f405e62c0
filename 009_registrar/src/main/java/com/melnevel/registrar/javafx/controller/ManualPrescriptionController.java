/*
 * JavaFX controller for a form that builds an e-prescription by hand and sends it through
 * MedulaSendPrescriptionPerformer. Diagnoses, drugs and prescription explanations are gathered one
 * by one into the lists tanilar, ilaclar and receteAciklamalari, and each list is mirrored by
 * removable rows in its VBox. initializeLists resets the form on every call but loads reference
 * data, combo setup and listeners only on the first call. savePrescriptionAction validates the
 * form, calls createPrescription to turn the fields and lists into an EreceteBilgisi, sends it,
 * persists it only on success, and then opens a follow-up dialog. That dialog can refill the form
 * from the sent prescription through createFromPrescription. setParent must run before any save,
 * alert or navigation, because it supplies the parent controller and the performers.
 */
package com.melnevel.registrar.javafx.controller;

import com.fasterxml.jackson.annotation.ObjectIdGenerators;
import com.melnevel.gipsy.medula.EreceteAciklamaBilgisi;
import com.melnevel.gipsy.medula.EreceteBilgisi;
import com.melnevel.gipsy.medula.EreceteIlacAciklamaBilgisi;
import com.melnevel.gipsy.medula.EreceteIlacBilgisi;
import com.melnevel.gipsy.medula.EreceteTaniBilgisi;
import com.melnevel.gipsy.medula.KisiBilgisi;
import com.melnevel.gipsy.medula.dto.MessageFailureOrigin;
import com.melnevel.gipsy.medula.dto.PerSignTransaction;
import com.melnevel.gipsy.medula.dto.PrescriptionSignPerSignResponse;
import com.melnevel.gipsy.medula.dto.PrescriptionWebSocketRequest;
import com.melnevel.gipsy.medula.dto.SimplifiedDrug;
import com.melnevel.gipsy.medula.dto.SimplifiedIcd10;
import com.melnevel.gipsy.medula.dto.SimplifiedMedulaListItem;
import com.melnevel.gipsy.medula.dto.SimplifiedProvince;
import com.melnevel.gipsy.medula.dto.SimplifiedUserInfo;
import com.melnevel.gipsy.medula.shared.MedulaState;
import com.melnevel.registrar.dto.PersignEreceteBilgisiWrapper;
import com.melnevel.registrar.javafx.AlertListenerService;
import com.melnevel.registrar.javafx.AutoCompleteComboBoxListener;
import com.melnevel.registrar.javafx.MaterialDialog;
import com.melnevel.registrar.service.AuthorizationException;
import com.melnevel.registrar.service.GipsyIntegrationService;
import com.melnevel.registrar.service.MedulaException;
import com.melnevel.registrar.service.NetworkException;
import com.melnevel.registrar.service.PersistenceService;
import com.melnevel.registrar.service.ReferenceDataService;
import com.melnevel.registrar.service.ServerSideException;
import com.melnevel.registrar.service.SettingsService;
import com.melnevel.registrar.service.medula.MedulaDeletePrescriptionPerformer;
import com.melnevel.registrar.service.medula.MedulaSendPrescriptionPerformer;

import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.function.Function;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;
import javafx.scene.control.DatePicker;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.util.StringConverter;

import org.apache.cxf.common.util.StringUtils;
import org.slf4j.LoggerFactory;

/**
 * Alerts go to the parent LoginController through showAlert, so the parent must already be set
 * whenever any validation message can appear.
 */
public class ManualPrescriptionController implements AlertListenerService {

    /**
     * Built in setParent from the LoginController and null before that call;
     * savePrescriptionAction calls it directly and passes the test-connection flag of
     * GipsyIntegrationService.
     */
    MedulaSendPrescriptionPerformer sendPerformer;
    MedulaDeletePrescriptionPerformer deletePerformer;
    /**
     * Guards the one-time part of initializeLists: reference lists, combo converters, autocomplete
     * handlers and change listeners. It is set to true after these are registered, so later calls
     * only reset the form and never stack duplicate listeners.
     */
    protected boolean isInitialized = false;

    @FXML
    private StackPane stackPaneContainer;

    @FXML
    private ResourceBundle resources;

    @FXML
    private HBox ilacAciklamaHbox;

    @FXML
    private VBox ilacBilgileriVBox;

    @FXML
    private DatePicker date;

    @FXML
    private URL location;

    @FXML
    private AnchorPane manualPRescriptionView;

    /**
     * Refilled with GipsyIntegrationService.getNextPrescriptionIdentifier on every initializeLists
     * call; createFromPrescription overwrites it with the copied prescription's protocol number.
     */
    @FXML
    private TextField protokolNo;

    /**
     * Province selector; createPrescription combines the selected code into the facility code and
     * saves it as the provinceId setting, which is selected again on the next reset.
     */
    @FXML
    private ComboBox<SimplifiedProvince> ilKodu;

    /**
     * isValid gives this field its own rule, exactly eleven digits. It only feeds the payload when
     * the connection is not the test connection.
     */
    @FXML
    private TextField tckimlik;

    /**
     * When not empty, this text is sent as an explanation of type 99 with a "Çalıştığı kurum:"
     * prefix, and the raw text is saved as the companyName setting for the next form.
     */
    @FXML
    private TextField kurum;

    @FXML
    private TextField calisanAd;

    @FXML
    private TextField receteAciklama;

    @FXML
    private TextField calisanSoyad;

    @FXML
    private ComboBox<SimplifiedMedulaListItem> receteTuru;

    @FXML
    private ComboBox<SimplifiedMedulaListItem> receteAltTuru;

    @FXML
    private ComboBox<SimplifiedMedulaListItem> provizyonTipi;

    @FXML
    private ComboBox<SimplifiedIcd10> tani;

    @FXML
    private Button taniEkle;

    @FXML
    private ComboBox<SimplifiedDrug> ilac;

    /**
     * Parsed with Integer.valueOf and sent as the drug's box count (setAdet).
     */
    @FXML
    private TextField kutu;

    /**
     * Parsed as an Integer and passed as the periyod argument, which ends up in
     * setKullanimPeriyot.
     */
    @FXML
    private TextField birimdeBir;

    /**
     * Parsed as an Integer and passed as the first dose value (kullanimDoz1).
     */
    @FXML
    private TextField kez;

    /**
     * Parsed with Double.valueOf, unlike the other usage fields, and sent as the second dose value
     * (kullanimDoz2).
     */
    @FXML
    private TextField adet;

    @FXML
    private TextField ilacAciklama;

    @FXML
    private ComboBox<SimplifiedMedulaListItem> birim;

    @FXML
    private ComboBox<SimplifiedMedulaListItem> periyod;

    @FXML
    private ComboBox<SimplifiedMedulaListItem> uygulamaYontemi;

    @FXML
    private Button ilacEkle;

    @FXML
    private VBox tanilarListVBox;

    @FXML
    private RadioButton frequentIcd10Radio;

    @FXML
    private ToggleGroup diagnosisScope;

    @FXML
    private RadioButton allIcd10Radio;

    @FXML
    private ComboBox<SimplifiedMedulaListItem> ilacAciklamaTuru;

    @FXML
    private VBox ilacListVBox;

    @FXML
    private VBox receteAciklamalariListVBox;

    @FXML
    private ComboBox<SimplifiedMedulaListItem> receteAciklamaTuru;

    @FXML
    private Button ilacAciklamaEkle;

    @FXML
    private Button baskaReceteAciklamaEkle;

    boolean formValid = false;

    @FXML
    void allIcd10Action(ActionEvent event) {
        // Swaps tani between the full and the frequent ICD-10 lists. The old key handler is
        // removed before setItems and a new AutoCompleteComboBoxListener is built afterwards, so
        // exactly one handler stays attached, built after the current items were set. Clearing the
        // editor drops text typed against the previous list.
        if (allIcd10Radio.isSelected()) {
            tani.removeEventHandler(KeyEvent.KEY_PRESSED, taniEventHandler);
            tani.setItems(FXCollections.observableArrayList(allIcd10));
            taniEventHandler = new AutoCompleteComboBoxListener<SimplifiedIcd10>(tani);
            tani.addEventHandler(KeyEvent.KEY_PRESSED, taniEventHandler);
            tani.getEditor().setText("");
        } else {
            tani.removeEventHandler(KeyEvent.KEY_PRESSED, taniEventHandler);
            tani.setItems(FXCollections.observableArrayList(frequentIcd10));
            taniEventHandler = new AutoCompleteComboBoxListener<SimplifiedIcd10>(tani);
            tani.addEventHandler(KeyEvent.KEY_PRESSED, taniEventHandler);
            tani.getEditor().setText("");
        }
    }

    @FXML
    void ilacAciklamaEkleAction(ActionEvent event) {
        // Shows the drug explanation row and hides its own button; the eight-argument ilacEkle
        // hides the row again and clears its inputs once a drug is added.
        ilacAciklamaHbox.setVisible(true);
        ilacAciklamaEkle.setVisible(false);
    }

    @FXML
    void baskaReceteAciklamaEkleAction(ActionEvent event) {
        // Adds the typed explanation to receteAciklamalari; receteAciklamaEkle decides between
        // alerting and adding.
        receteAciklamaEkle();
    }

    @FXML
    void frequentIcd10Action(ActionEvent event) {
        // Mirror of allIcd10Action: the selected radio loads the frequent list and the other state
        // loads the full list. The same remove-then-recreate order keeps a single key handler on
        // tani.
        if (frequentIcd10Radio.isSelected()) {
            tani.removeEventHandler(KeyEvent.KEY_PRESSED, taniEventHandler);
            tani.setItems(FXCollections.observableArrayList(frequentIcd10));
            taniEventHandler = new AutoCompleteComboBoxListener<SimplifiedIcd10>(tani);
            tani.addEventHandler(KeyEvent.KEY_PRESSED, taniEventHandler);
            tani.getEditor().setText("");
        } else {
            tani.removeEventHandler(KeyEvent.KEY_PRESSED, taniEventHandler);
            tani.setItems(FXCollections.observableArrayList(allIcd10));
            taniEventHandler = new AutoCompleteComboBoxListener<SimplifiedIcd10>(tani);
            tani.addEventHandler(KeyEvent.KEY_PRESSED, taniEventHandler);
            tani.getEditor().setText("");
        }
    }

    /**
     * Runs validateForm, then createPrescription, which also commits any drug, diagnosis or
     * explanation still pending in the inputs. The result is wrapped with creation and send
     * timestamps and a generated id. Only a successful send sets the Medula number, persists the
     * wrapper and opens the follow-up dialog. On the failure branches only the wrapper's state
     * changes in memory and the response's error message is shown.
     */
    void savePrescriptionAction(ActionEvent event) throws ServerSideException, AuthorizationException, NetworkException, MedulaException {
        if (validateForm()) {

            EreceteBilgisi prescription = createPrescription();
            PersignEreceteBilgisiWrapper wrapper = new PersignEreceteBilgisiWrapper();
            wrapper.setCreationDate(new Date());
            wrapper.setLastSentToMedula(new Date());
            // Jackson's UUIDGenerator returns a fresh random UUID each time; this id and the
            // request identifier below are generated separately, so they differ.
            wrapper.setPrescriptionId(new ObjectIdGenerators.UUIDGenerator().generateId(prescription).toString());
            wrapper.setEreceteBilgisi(prescription);

            try {
                // Sends synchronously and returns a response that carries a failure flag, an
                // origin and, on success, the Medula sign response.
                PrescriptionSignPerSignResponse perSignResponse = sendPerformer.performActionAndPreparePerSignResponse(prescription, GipsyIntegrationService.getInstance().isCurrentConnectionTest());
                PerSignTransaction transaction = new PerSignTransaction();
                PrescriptionWebSocketRequest sendRequest = new PrescriptionWebSocketRequest();
                sendRequest.setDate(new Date());
                sendRequest.setErecete(prescription);
                sendRequest.setRequestIdentifier(new ObjectIdGenerators.UUIDGenerator().generateId(prescription).toString());
                transaction.setRequest(sendRequest);
                transaction.setResponse(perSignResponse);


                // USB, client communication and Medula communication failures all map to
                // COULDNOTSEND. A Medula error code maps to SENT_ERROR. The remaining branch reads
                // the e-prescription number from the sign response.
                if (perSignResponse.isFailed() && perSignResponse.getOrigin().equals(MessageFailureOrigin.USB)) {
                    wrapper.setState(MedulaState.COULDNOTSEND);
                } else if (perSignResponse.isFailed() && perSignResponse.getOrigin().equals(MessageFailureOrigin.CLIENTCOMM)) {
                    wrapper.setState(MedulaState.COULDNOTSEND);
                } else if (perSignResponse.isFailed() && perSignResponse.getOrigin().equals(MessageFailureOrigin.MEDULACOMM)) {
                    //unable to connect medula or sgk
                    wrapper.setState(MedulaState.COULDNOTSEND);
                } else if (perSignResponse.isFailed() && perSignResponse.getOrigin().equals(MessageFailureOrigin.MEDULA)) {
                    //medula returned error code
                    wrapper.setState(MedulaState.SENT_ERROR);
                } else {
                    //prescription successfully sent
                    wrapper.setMedulaPrescriptionId(perSignResponse.getSignResponse().getEreceteDVO().getEreceteNo());
                    // The wrapper is persisted only on this branch, after its state is set to
                    // SENT_SUCCESSFUL.
                    wrapper.setState(MedulaState.SENT_SUCCESSFUL);
                    //persist the prescription wrapper
                    PersistenceService.getInstance().savePrescription(wrapper);

                    // The same e-prescription number stored in the wrapper is shown in the dialog
                    // and offered for the clipboard.
                    showCalltoActionDialog(prescription, perSignResponse.getSignResponse().getEreceteDVO().getEreceteNo());
                }

                // Runs for every failed response, whichever origin branch set the state above.
                if (perSignResponse.isFailed()) {
                    showAlert(perSignResponse.getErrorMessage());
                }
            } catch (Exception e) {
                // Any exception in the try block, including one from persisting or from the
                // dialog, changes the wrapper's state. Nothing is persisted on this path; the
                // error is logged and shown to the user.
                wrapper.setState(MedulaState.COULDNOTSEND);
                LoggerFactory.getLogger(ManualPrescriptionController.class).error("Reçete gönderilemedi", e);
                showAlert("Reçete gönderilemedi: " + e.getMessage());
            }

        } else {
            // validateForm has already styled each failing control with the invalid-form-item
            // class, which is what the message points the user to.
            showAlert("Girdiğiniz bilgiler içerisinde eksik / hatalı veri girişi vardır. Hatalı alanlar kırmızı ile işaretlenmiş olup, formu tekrar kontrol etmeniz ve hatalı alanları düzeltmeniz gerekmektedir.");
        }
    }

    @FXML
    void taniEkleAction(ActionEvent event) {
        // The button hides itself after adding; the selection listener on tani shows it again once
        // a new item is selected.
        taniEkle();
        taniEkle.setVisible(false);
    }

    /**
     * Appends one diagnosis entry and one row made of a remove button and a "code - name" label.
     * Nothing checks for duplicates, so the same code added twice gives two entries. The remove
     * handler captures this entry and this row, takes both out, and hides the list when it becomes
     * empty. createFromPrescription also uses this method to replay stored diagnoses.
     */
    protected void taniEkle(String code, String name) {
        EreceteTaniBilgisi taniBilgisi = new EreceteTaniBilgisi();
        taniBilgisi.setTaniAdi(name);
        taniBilgisi.setTaniKodu(code);

        tanilar.add(taniBilgisi);
        HBox taniBox = new HBox();
        taniBox.setSpacing(10);

        final Button button = new Button();
        button.getStyleClass().add("jfx-button");
        button.setStyle("-fx-background-color: #2196f3;-fx-text-fill:WHITE");
        button.getStyleClass().add("prescription-button");
        button.setText("Çıkar");
        taniBox.getChildren().add(button);

        final Text taniText = new Text(formatIcd10Label(taniBilgisi.getTaniKodu(), taniBilgisi.getTaniAdi()));
        taniText.setStyle("-fx-font-size: 10pt");
        taniBox.getChildren().add(taniText);
        tanilarListVBox.getChildren().add(taniBox);
        // The VBox's managed property is bound to visible in initializeLists, so the list only
        // takes layout space while it has rows.
        tanilarListVBox.setVisible(true);

        button.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(final ActionEvent e) {
                tanilar.remove(taniBilgisi);
                tanilarListVBox.getChildren().remove(taniBox);
                if (tanilar.size() == 0) {
                    tanilarListVBox.setVisible(false);
                }

                // Gives focus back to the container once the clicked button's row is gone from the
                // scene.
                stackPaneContainer.requestFocus();
            }
        });

        // Clearing the selection sets the index to -1, and the selection listener then hides the
        // add button.
        tani.getSelectionModel().clearSelection();
        tani.getEditor().clear();

    }

    protected void taniEkle() {
        // An index of -1 means nothing was picked, for example when the text typed into the editor
        // did not resolve to an item.
        int selectedIndex = tani.getSelectionModel().getSelectedIndex();
        if (selectedIndex == -1) {
            showAlert("Tanı seçimi yapılmamıştır, lütfen seçim yapınız.");
            tani.getSelectionModel().clearSelection();
            tani.getEditor().clear();
        } else {


            // The index refers to the items loaded right now, so the entry comes from whichever
            // ICD-10 list (frequent or all) the radios selected.
            SimplifiedIcd10 selectedDiagnosis = tani.getItems().get(selectedIndex);
            taniEkle(selectedDiagnosis.getCode(),selectedDiagnosis.getName());

        }
    }

    protected void receteAciklamaEkle() {
        int selectedIndex = receteAciklamaTuru.getSelectionModel().getSelectedIndex();

        // Text without a type, or a type without text, is rejected with a specific alert and the
        // inputs are kept; any other case builds an explanation.
        if (selectedIndex == -1 && !StringUtils.isEmpty(receteAciklama.getText())) {
            showAlert("Reçete Açıklama Türü seçimi yapılmamıştır, lütfen seçim yapınız.");
        } else if (selectedIndex != -1 && StringUtils.isEmpty(receteAciklama.getText())) {
            showAlert("Reçete açıklaması girilmemiştir, lütfen giriş yapınız.");
        } else {

            EreceteAciklamaBilgisi aciklama = new EreceteAciklamaBilgisi();
            aciklama.setAciklama(receteAciklama.getText());
            // The selected item's code string is parsed to the integer explanation type, so a code
            // such as "1" becomes 1.
            aciklama.setAciklamaTuru(Integer.valueOf(receteAciklamaTuru.getSelectionModel().getSelectedItem().getCode()));

            receteAciklamalari.add(aciklama);


            receteAciklama.clear();
            receteAciklamaTuru.getSelectionModel().clearSelection();
            // Hidden after adding; the listeners from registerAciklamaValidators show it again
            // once both text and type are valid.
            baskaReceteAciklamaEkle.setVisible(false);

            // Same row pattern as diagnoses: the remove handler captures this explanation and row,
            // deletes both, and hides the list when it is empty.
            HBox aciklamaBox = new HBox();
            aciklamaBox.setSpacing(10);

            final Button button = new Button();
            button.getStyleClass().add("jfx-button");
            button.setStyle("-fx-background-color: #2196f3;-fx-text-fill:WHITE");
            button.getStyleClass().add("prescription-button");
            button.setText("Çıkar");
            aciklamaBox.getChildren().add(button);

            final Text aciklamaText = new Text(aciklama.getAciklama());
            aciklamaText.setStyle("-fx-font-size: 10pt");
            aciklamaBox.getChildren().add(aciklamaText);
            receteAciklamalariListVBox.getChildren().add(aciklamaBox);
            receteAciklamalariListVBox.setVisible(true);

            button.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(final ActionEvent e) {
                    receteAciklamalari.remove(aciklama);
                    receteAciklamalariListVBox.getChildren().remove(aciklamaBox);
                    if (receteAciklamalari.size() == 0) {
                        receteAciklamalariListVBox.setVisible(false);
                    }

                    stackPaneContainer.requestFocus();
                }
            });

        }
    }


    /**
     * Shared state for the form: these lists hold what will be sent, their VBox rows are their
     * on-screen copy, and createPrescription copies them into the payload. initializeLists
     * replaces them with new lists on each reset.
     */
    protected List<EreceteIlacBilgisi> ilaclar = new ArrayList<>();
    protected List<EreceteTaniBilgisi> tanilar = new ArrayList<>();
    protected List<EreceteAciklamaBilgisi> receteAciklamalari = new ArrayList<>();
    /**
     * Loaded once in initializeLists; createPrescription reads the doctor's name, surname, unique
     * id and Medula branch code from it.
     */
    private SimplifiedUserInfo userInfo;
    /**
     * Set in setParent; used for alerts and for the dialog's navigation buttons.
     */
    private LoginController parent;

    /**
     * Both ICD-10 lists are loaded once; the diagnosis radios copy one of them into tani.
     */
    private List<SimplifiedIcd10> frequentIcd10;
    private List<SimplifiedIcd10> allIcd10;

    /**
     * Kept in a field so the radio actions can remove the exact handler instance before attaching
     * a new one.
     */
    private AutoCompleteComboBoxListener<SimplifiedIcd10> taniEventHandler;
    /**
     * Null until the first initializeLists call; while null, selection and clearing go straight to
     * ilKodu's selection model.
     */
    private AutoCompleteComboBoxListener<SimplifiedProvince> ilKoduEventHandler;

    /**
     * Builds a drug entry from explicit values, so both the form and createFromPrescription can
     * use it. The optional explanation is not an argument: it is read from the ilacAciklama field
     * at call time, and when that text is present ilacAciklamaTuru must have a selection for its
     * code to be parsed. The row's remove handler captures this entry and row just like the
     * diagnosis rows.
     */
    protected void ilacEkle(Long barkod, String ilacAdi, Integer kutuAdet, Integer kullanimSekli, Integer periyodBirimi, Integer kullanimDoz1, Double kullanimDoz2, Integer periyod) {
        EreceteIlacBilgisi ilacBilgisi = new EreceteIlacBilgisi();
        ilacBilgisi.setAdet(kutuAdet);
        ilacBilgisi.setBarkod(barkod);
        ilacBilgisi.setIlacAdi(ilacAdi);
        ilacBilgisi.setKullanimSekli(kullanimSekli);
        ilacBilgisi.setKullanimPeriyotBirimi(periyodBirimi);
        ilacBilgisi.setKullanimDoz1(kullanimDoz1);
        ilacBilgisi.setKullanimDoz2(kullanimDoz2);
        ilacBilgisi.setKullanimPeriyot(periyod);
        if (!StringUtils.isEmpty(ilacAciklama.getText())) {
            ilacBilgisi.getEreceteIlacAciklamaBilgisi().add(new EreceteIlacAciklamaBilgisi());
            ilacBilgisi.getEreceteIlacAciklamaBilgisi().get(0).setAciklama(new String(ilacAciklama.getText()));
            ilacBilgisi.getEreceteIlacAciklamaBilgisi().get(0).setAciklamaTuru(Integer.valueOf(ilacAciklamaTuru.getSelectionModel().getSelectedItem().getCode()));
        }

        ilaclar.add(ilacBilgisi);


        HBox ilacBox = new HBox();
        ilacBox.setSpacing(10);
        final Button button = new Button();
        button.getStyleClass().add("jfx-button");
        button.setStyle("-fx-background-color: #2196f3;-fx-text-fill:WHITE");
        button.getStyleClass().add("prescription-button");
        button.setText("Çıkar");
        ilacBox.getChildren().add(button);
        // Row label is name, dose1 and dose2; with kullanimDoz1 2 and kullanimDoz2 1.0 it reads
        // "NAME - 2x1.0", since a Double prints with its decimal part.
        final Text ilacText = new Text(ilacAdi + " - " + kullanimDoz1 + "x" + kullanimDoz2);
        ilacBox.getChildren().add(ilacText);
        ilacText.setStyle("-fx-font-size: 10pt");
        ilacListVBox.getChildren().add(ilacBox);
        ilacListVBox.setVisible(true);


        button.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(final ActionEvent e) {
                ilaclar.remove(ilacBilgisi);
                ilacListVBox.getChildren().remove(ilacBox);
                if (ilaclar.size() == 0) {
                    ilacListVBox.setVisible(false);
                }

                stackPaneContainer.requestFocus();
            }
        });

        // Resets the drug and explanation inputs so the next drug starts empty; clearing the
        // selection also hides the add buttons through the ilac selection listener.
        ilac.getSelectionModel().clearSelection();
        ilac.getEditor().clear();
        ilacAciklamaHbox.setVisible(false);
        ilacAciklama.clear();
        ilacAciklamaTuru.getSelectionModel().clearSelection();


    }

    protected void ilacEkle() {
        // A selected index of -1 means no drug was resolved from the list; the alert branch also
        // clears any leftover typed text.
        int selectedIndex = ilac.getSelectionModel().getSelectedIndex();

        if (selectedIndex != -1) {
            SimplifiedDrug selectedDrug = ilac.getItems().get(selectedIndex);

            if (isIlacValid()) {


                // Maps fields to arguments: barcode string to Long, kutu to box count,
                // uygulamaYontemi code to kullanimSekli, periyod code to the period unit, kez to
                // dose1, adet to dose2 and birimdeBir to the period. uygulamaYontemi and periyod
                // are read by selected index, and initializeLists preselects codes "1" and "3" for
                // them.
                ilacEkle(Long.valueOf(selectedDrug.getBarcode()), selectedDrug.getName(), Integer.valueOf(kutu.getText()), Integer.valueOf(uygulamaYontemi.getItems().get(uygulamaYontemi.getSelectionModel().getSelectedIndex()).getCode()),
                        Integer.valueOf(periyod.getItems().get(periyod.getSelectionModel().getSelectedIndex()).getCode()),
                        Integer.valueOf(kez.getText()), Double.valueOf(adet.getText()), Integer.valueOf(birimdeBir.getText()));


            } else {
                showAlert("İlaç kullanım değerleri içerisine hatalı değer girilmiştir. Lütfen kontrol ediniz.");
            }
        } else {
            showAlert("İlaç seçimi yapılmamıştır, lütfen seçim yapınız.");
            ilac.getSelectionModel().clearSelection();
            ilac.getEditor().clear();
        }

    }

    /**
     * Treats the explanation text and type as a pair: valid when both are set or both are empty,
     * and invalid when only one is set, in which case both are re-styled. All four usage fields
     * are checked into separate variables before the final AND, so every field gets its style in
     * one pass.
     */
    protected boolean isIlacValid() {
        boolean aciklamaTextValid = isValid(ilacAciklama);
        boolean aciklamaTuruValid = isValid(ilacAciklamaTuru);

        boolean aciklamaValid = false;

        if (aciklamaTextValid && aciklamaTuruValid) {
            aciklamaValid = true;
            styleControlForValidation(ilacAciklama, true);
            styleControlForValidation(ilacAciklamaTuru, true);
        } else if (!aciklamaTextValid && !aciklamaTuruValid) {
            // When both are empty the styles are left alone, since an absent explanation is
            // allowed.
            aciklamaValid = true;
        } else {
            aciklamaValid = false;
            checkValidAndStyle(ilacAciklama);
            checkValidAndStyle(ilacAciklamaTuru);
        }

        boolean kutuValidation = checkValidAndStyle(kutu);
        boolean kezValidation = checkValidAndStyle(kez);
        boolean adetValidation = checkValidAndStyle(adet);
        boolean birimValidation = checkValidAndStyle(birimdeBir);

        return kutuValidation && kezValidation && adetValidation && birimValidation && aciklamaValid;

    }

    protected boolean isIlacAciklamaValid() {
        return checkValidAndStyle(ilacAciklama) && checkValidAndStyle(ilacAciklamaTuru);
    }

    /**
     * The && short-circuits, so the type combo is styled only when the text is already valid.
     */
    protected boolean isReceteAciklamaValid() {
        return checkValidAndStyle(receteAciklama) && checkValidAndStyle(receteAciklamaTuru);
    }

    /**
     * Refills the form from an existing prescription and is used by the dialog's copy action right
     * after initializeLists has emptied the lists. A patient id of 0 is shown as an empty field.
     * Diagnoses and drugs are replayed through taniEkle and the eight-argument ilacEkle, so they
     * get rows too. Only a single explanation is restored, and only into kurum.
     */
    public void createFromPrescription(EreceteBilgisi ereceteBilgisi) {

        if (ereceteBilgisi == null) return;

        if (ereceteBilgisi.getKisiBilgisi() != null) {
            calisanAd.setText(ereceteBilgisi.getKisiBilgisi().getAdi());
            calisanSoyad.setText(ereceteBilgisi.getKisiBilgisi().getSoyadi());
            tckimlik.setText(ereceteBilgisi.getKisiBilgisi().getTcKimlikNo() != 0 ? String.valueOf(ereceteBilgisi.getKisiBilgisi().getTcKimlikNo()) : "");
        }

        // With exactly one explanation it is taken to be the workplace note and put into kurum.
        // createPrescription's startsWith check then avoids adding the "Çalıştığı kurum:" prefix a
        // second time.
        if (ereceteBilgisi.getEreceteAciklamaBilgisi() != null && ereceteBilgisi.getEreceteAciklamaBilgisi().size() == 1) {
            kurum.setText(ereceteBilgisi.getEreceteAciklamaBilgisi().get(0).getAciklama());
        }

        if (!StringUtils.isEmpty(ereceteBilgisi.getReceteTarihi()))
            date.setValue(LocalDate.parse(ereceteBilgisi.getReceteTarihi(), getDateFormatter()));
        // Overwrites the protocol number that initializeLists just fetched, so a copy keeps the
        // original number.
        if (ereceteBilgisi.getProtokolNo() != null) protokolNo.setText(ereceteBilgisi.getProtokolNo().toString());


        // Integer codes are turned into strings to match SimplifiedMedulaListItem codes; a missing
        // match leaves that combo's current selection in place.
        selectItemFromValue(receteTuru, String.valueOf(ereceteBilgisi.getReceteTuru()));
        selectItemFromValue(receteAltTuru, String.valueOf(ereceteBilgisi.getReceteAltTuru()));
        selectItemFromValue(provizyonTipi, String.valueOf(ereceteBilgisi.getProvizyonTipi()));


        if (ereceteBilgisi.getEreceteTaniBilgisi() != null) {
            for (EreceteTaniBilgisi taniBilgisi : ereceteBilgisi.getEreceteTaniBilgisi()) {
                taniEkle(taniBilgisi.getTaniKodu(),taniBilgisi.getTaniAdi());
            }
        }

        if (ereceteBilgisi.getEreceteIlacBilgisi() != null) {
            for (EreceteIlacBilgisi ilacBilgisi : ereceteBilgisi.getEreceteIlacBilgisi()) {
                ilacEkle(Long.valueOf(ilacBilgisi.getBarkod()), ilacBilgisi.getIlacAdi(), Integer.valueOf(ilacBilgisi.getAdet()), Integer.valueOf(ilacBilgisi.getKullanimSekli()),
                        Integer.valueOf(ilacBilgisi.getKullanimPeriyotBirimi()),
                        Integer.valueOf(ilacBilgisi.getKullanimDoz1()), Double.valueOf(ilacBilgisi.getKullanimDoz2()), Integer.valueOf(ilacBilgisi.getKullanimPeriyot()));
            }
        }

        // facility code is "11" + province code + "9903"; strip the fixed parts to recover the province
        int tesisKodu = ereceteBilgisi.getTesisKodu();
        String ilKoduString = String.valueOf(tesisKodu);
        ilKoduString = ilKoduString.replaceFirst("11", "");
        ilKoduString = ilKoduString.replaceFirst("9903", "");

        // For facility code 11069903 the steps give "069903", then "06", then "6". That value is
        // then matched against province codes by provinceCodesMatch.
        if (ilKoduString.startsWith("0")) ilKoduString = ilKoduString.replaceFirst("0", "");

        selectItemFromValue(ilKodu, ilKoduString);

    }

    /**
     * Selects the first item whose key equals value. The key depends on the item's runtime type:
     * code for list items and ICD-10, barcode for drugs, and a zero-insensitive code for
     * provinces. A null combo, a null item list or an empty value returns at once, and no match
     * leaves the selection unchanged.
     */
    protected <K> void selectItemFromValue(ComboBox<K> comboBox, String value) {
        if (comboBox == null || comboBox.getItems() == null || StringUtils.isEmpty(value))
            return;

        for (K item : comboBox.getItems()) {
            if (item instanceof SimplifiedMedulaListItem) {
                if (value.equals(((SimplifiedMedulaListItem) item).getCode())) {
                    comboBox.getSelectionModel().select(item);
                    break;
                }
            } else if (item instanceof SimplifiedDrug) {
                if (value.equals(((SimplifiedDrug) item).getBarcode())) {
                    comboBox.getSelectionModel().select(item);
                    break;
                }
            } else if (item instanceof SimplifiedIcd10) {
                if (value.equals(((SimplifiedIcd10) item).getCode())) {
                    comboBox.getSelectionModel().select(item);
                    break;
                }
            } else if (item instanceof SimplifiedProvince) {
                if (provinceCodesMatch(((SimplifiedProvince) item).getCode(), value)) {
                    selectProvince((SimplifiedProvince) item);
                    break;
                }
            }
        }
    }

    /**
     * Goes through the autocomplete listener when it exists, otherwise through the plain selection
     * model; null does nothing.
     */
    private void selectProvince(SimplifiedProvince province) {
        if (province == null) {
            return;
        }
        if (ilKoduEventHandler != null) {
            ilKoduEventHandler.selectProgrammatically(province);
        } else if (ilKodu != null && ilKodu.getSelectionModel() != null) {
            ilKodu.getSelectionModel().select(province);
        }
    }

    /**
     * Compares exactly first, then with leading zeros stripped, so "06" and "6" both normalize to
     * "6" and match.
     */
    private static boolean provinceCodesMatch(String itemCode, String value) {
        if (itemCode == null || value == null) {
            return false;
        }
        return itemCode.equals(value) || normalizeProvinceCode(itemCode).equals(normalizeProvinceCode(value));
    }

    private static String normalizeProvinceCode(String code) {
        if (code == null) {
            return "";
        }
        return code.replaceFirst("^0+", "");
    }

    /**
     * Used at the end of initializeLists with the saved provinceId setting. It does nothing until
     * ilKodu has items, which happens only after the first-time reference data load.
     */
    private void applySavedProvince(String provinceId) {
        if (StringUtils.isEmpty(provinceId) || ilKodu == null || ilKodu.getItems() == null || ilKodu.getItems().isEmpty()) {
            return;
        }
        selectItemFromValue(ilKodu, provinceId);
    }

    @FXML
    void ilacEkleAction(ActionEvent event) {
        // Both buttons hide after adding and come back through the validator and selection
        // listeners as the inputs change.
        ilacEkle();
        ilacEkle.setVisible(false);
        ilacAciklamaEkle.setVisible(false);
    }

    /**
     * Turns the form into an EreceteBilgisi. A drug, diagnosis or explanation still selected in
     * its input is first committed through the add methods, which also adds its row to the form.
     * The combos are read by selected index, so validateForm must have passed. Besides the
     * payload, it saves the companyName and provinceId settings.
     */
    protected EreceteBilgisi createPrescription() throws NumberFormatException, ServerSideException, AuthorizationException, NetworkException {
        EreceteBilgisi ereceteBilgisi = new EreceteBilgisi();
        ereceteBilgisi.setKisiBilgisi(new KisiBilgisi());
        ereceteBilgisi.getKisiBilgisi().setSoyadi(calisanSoyad.getText());
        ereceteBilgisi.getKisiBilgisi().setAdi(calisanAd.getText());

        if (ilac.getSelectionModel().getSelectedItem() != null) {
            ilacEkle();
        }

        if (tani.getSelectionModel().getSelectedItem() != null) {
            taniEkle();
        }

        // The explanation is committed only when its type is chosen and both text and type pass
        // isReceteAciklamaValid.
        if (receteAciklamaTuru.getSelectionModel().getSelectedItem() != null && isReceteAciklamaValid()) {
            receteAciklamaEkle();
        }

        ereceteBilgisi.getEreceteIlacBilgisi().addAll(ilaclar);
        ereceteBilgisi.getEreceteTaniBilgisi().addAll(tanilar);
        ereceteBilgisi.getEreceteAciklamaBilgisi().addAll(receteAciklamalari);

        if (!StringUtils.isEmpty(kurum.getText())) {
            EreceteAciklamaBilgisi aciklamaBilgisi = new EreceteAciklamaBilgisi();
            String kurumText = kurum.getText();
            if (!kurumText.startsWith("Çalıştığı kurum:")) {
                kurumText = "Çalıştığı kurum: " + kurumText;
            }
            aciklamaBilgisi.setAciklama(kurumText);
            aciklamaBilgisi.setAciklamaTuru(99);
            ereceteBilgisi.getEreceteAciklamaBilgisi().add(aciklamaBilgisi);
            // The setting keeps the raw field text without the added prefix.
            SettingsService.getInstance().saveSetting("companyName", kurum.getText());
        }


        ereceteBilgisi.setProtokolNo(protokolNo.getText());
        // getSelectedIndex must not be -1 here; validateForm checks all three combos before this
        // runs.
        ereceteBilgisi.setReceteTuru(Integer.valueOf(receteTuru.getItems().get(receteTuru.getSelectionModel().getSelectedIndex()).getCode()));
        ereceteBilgisi.setReceteAltTuru(Integer.valueOf(receteAltTuru.getItems().get(receteAltTuru.getSelectionModel().getSelectedIndex()).getCode()));
        ereceteBilgisi.setProvizyonTipi(Integer.valueOf(provizyonTipi.getItems().get(provizyonTipi.getSelectionModel().getSelectedIndex()).getCode()));
        SimplifiedProvince selectedProvince = ilKodu.getSelectionModel().getSelectedItem();
        String provinceId = selectedProvince != null ? selectedProvince.getCode() : null;


        // date must hold a value, which validateForm checks; the text uses the same dd.MM.yyyy
        // pattern that createFromPrescription parses.
        ereceteBilgisi.setReceteTarihi(date.getValue().format(getDateFormatter()));


        String code = null;


        if (!StringUtils.isEmpty(provinceId)) {

            // One-digit codes are padded, so province "6" becomes "06" and the facility code
            // "11069903".
            if (provinceId.length() == 1) {
                provinceId = "0" + provinceId;
            }

            code = "11" + provinceId + "9903";
            // The padded form is stored; applySavedProvince later matches it against unpadded item
            // codes through normalizeProvinceCode.
            SettingsService.getInstance().saveSetting("provinceId", provinceId);
        }

        ereceteBilgisi.setDoktorAdi(userInfo.getName());
        ereceteBilgisi.setDoktorSoyadi(userInfo.getSurname());

        // On the test connection a fixed id replaces the doctor, patient and prescription ids, and
        // the tckimlik field is not read. Otherwise Long.valueOf parses the field and the user's
        // unique id.
        if (GipsyIntegrationService.getInstance().isCurrentConnectionTest()) {
            ereceteBilgisi.setDoktorTcKimlikNo(99999999990L);
            ereceteBilgisi.getKisiBilgisi().setTcKimlikNo(99999999990L);
            ereceteBilgisi.setTcKimlikNo(99999999990L);
        } else {
            ereceteBilgisi.setTcKimlikNo(Long.valueOf(tckimlik.getText()));
            ereceteBilgisi.getKisiBilgisi().setTcKimlikNo(Long.valueOf(tckimlik.getText()));
            ereceteBilgisi.setDoktorTcKimlikNo(Long.valueOf(userInfo.getUniqueId()));
        }

        // The facility code is set only when a province was chosen; with a padded two-digit
        // province it has eight digits and fits an int.
        if (!StringUtils.isEmpty(code)) {
            ereceteBilgisi.setTesisKodu(Integer.valueOf(code));
        }




        // Default branch code used when userInfo has no Medula branch code or its text is not a
        // number; the parse error is logged and not rethrown.
        int doktorBransKodu=9999;


        try {
            String medulaBransKodu = userInfo.getMedulaBransKodu();
            if(!StringUtils.isEmpty(medulaBransKodu))
                doktorBransKodu=Integer.parseInt(medulaBransKodu);
        }catch(Exception ex)
        {
            LoggerFactory.getLogger(ManualPrescriptionController.class).error("Branş kodu bulunamadı"+ex.getMessage());
        }

        ereceteBilgisi.setDoktorBransKodu(doktorBransKodu);
        return ereceteBilgisi;
    }

    private DateTimeFormatter getDateFormatter() {
        // Builds the dd.MM.yyyy formatter used for the picker's converter, the payload date and
        // parsing copied prescriptions.
        return DateTimeFormatter.ofPattern("dd.MM.yyyy");
    }


    @FXML
    void initialize() {
        // FXMLLoader calls this after injection. These asserts run only with assertions enabled
        // and cover only part of the injected fields; lists and listeners are set up later in
        // initializeLists.
        assert manualPRescriptionView != null : "fx:id=\"manualPRescriptionView\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert protokolNo != null : "fx:id=\"protokolNo\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert ilKodu != null : "fx:id=\"ilKodu\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert tckimlik != null : "fx:id=\"tckimlik\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert kurum != null : "fx:id=\"kurum\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert calisanAd != null : "fx:id=\"calisanAd\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert calisanSoyad != null : "fx:id=\"calisanSoyad\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert receteTuru != null : "fx:id=\"receteTuru\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert receteAltTuru != null : "fx:id=\"receteAltTuru\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert provizyonTipi != null : "fx:id=\"provizyonTipi\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert tani != null : "fx:id=\"tani\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert taniEkle != null : "fx:id=\"taniEkle\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert ilac != null : "fx:id=\"ilac\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert kutu != null : "fx:id=\"kutu\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert birimdeBir != null : "fx:id=\"birimdeBir\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert kez != null : "fx:id=\"kez\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert adet != null : "fx:id=\"adet\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert birim != null : "fx:id=\"birim\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert uygulamaYontemi != null : "fx:id=\"uygulamaYontemi\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert ilacEkle != null : "fx:id=\"ilacEkle\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert frequentIcd10Radio != null : "fx:id=\"frequentIcd10Radio\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert diagnosisScope != null : "fx:id=\"diagnosisScope\" was not injected: check your FXML file 'yenirecete.fxml'.";
        assert allIcd10Radio != null : "fx:id=\"allIcd10Radio\" was not injected: check your FXML file 'yenirecete.fxml'.";
    }

    /**
     * Re-runs isIlacValid on each edit, so styling and the add buttons follow the input live. One
     * listener instance is shared by kutu, kez, adet and birimdeBir and toggles both buttons. The
     * explanation text and type listeners toggle only ilacEkle.
     */
    protected void registerIlacValidators() {

        ChangeListener<String> aciklamaValidatorListener = new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (isIlacValid()) {

                    ilacEkle.setVisible(true);
                } else {
                    ilacEkle.setVisible(false);
                }
            }
        };

        ChangeListener<String> ilacValidatorListener = new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (isIlacValid()) {

                    ilacEkle.setVisible(true);
                    ilacAciklamaEkle.setVisible(true);

                } else {
                    ilacEkle.setVisible(false);
                    ilacAciklamaEkle.setVisible(false);
                }
            }
        };

        kutu.textProperty().addListener(ilacValidatorListener);
        kez.textProperty().addListener(ilacValidatorListener);
        adet.textProperty().addListener(ilacValidatorListener);
        ilacAciklama.textProperty().addListener(aciklamaValidatorListener);

        ilacAciklamaTuru.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                if (isIlacValid()) {

                    ilacEkle.setVisible(true);

                } else {
                    ilacEkle.setVisible(false);
                }
            }
        });


        birimdeBir.textProperty().addListener(ilacValidatorListener);

    }

    /**
     * Shows baskaReceteAciklamaEkle only while both the explanation text and its type pass
     * isReceteAciklamaValid, re-checked on every text edit and type change.
     */
    protected void registerAciklamaValidators() {

        ChangeListener<String> aciklamaValidatorListener = new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (isReceteAciklamaValid()) {

                    baskaReceteAciklamaEkle.setVisible(true);
                } else {
                    baskaReceteAciklamaEkle.setVisible(false);
                }
            }
        };


        receteAciklama.textProperty().addListener(aciklamaValidatorListener);

        receteAciklamaTuru.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                if (isReceteAciklamaValid()) {

                    baskaReceteAciklamaEkle.setVisible(true);

                } else {
                    baskaReceteAciklamaEkle.setVisible(false);
                }
            }
        });

    }

    /**
     * Resets the form on every call: it empties the lists and rows, clears the person fields and
     * selections, restores the saved company name and fetches a new protocol number. The first
     * call also loads reference data, configures the combos and registers listeners. The saved
     * province is applied last because ilKodu only has items after that first load.
     */
    public void initializeLists() throws ServerSideException, AuthorizationException, NetworkException {

        ilacListVBox.setVisible(false);
        tanilarListVBox.setVisible(false);
        receteAciklamalariListVBox.setVisible(false);
        ilaclar = new ArrayList<>();
        tanilar = new ArrayList<>();
        receteAciklamalari = new ArrayList<>();
        // On the very first call the autocomplete handler does not exist yet, so the combo and its
        // editor are cleared directly.
        if (ilKoduEventHandler != null) {
            ilKoduEventHandler.selectProgrammatically(null);
        } else {
            ilKodu.getSelectionModel().clearSelection();
            if (ilKodu.getEditor() != null) ilKodu.getEditor().clear();
        }
        tani.getSelectionModel().clearSelection();

        ilac.getSelectionModel().clearSelection();

        protokolNo.setText("");
        tckimlik.setText("");
        calisanAd.setText("");
        calisanSoyad.setText("");

        ilacListVBox.getChildren().clear();
        tanilarListVBox.getChildren().clear();
        receteAciklamalariListVBox.getChildren().clear();

        String provinceId = SettingsService.getInstance().getSetting("provinceId");
        String kurumAdi = SettingsService.getInstance().getSetting("companyName");

        // kurum is only overwritten when a saved value exists; otherwise it keeps its current
        // text.
        if (!StringUtils.isEmpty(kurumAdi)) kurum.setText(kurumAdi);
        protokolNo.setText(GipsyIntegrationService.getInstance().getNextPrescriptionIdentifier());


        if (!isInitialized) {

            List<SimplifiedDrug> drugs = ReferenceDataService.getInstance().getDrugList();
            frequentIcd10 = ReferenceDataService.getInstance().getFrequentICD10List();
            allIcd10 = ReferenceDataService.getInstance().getAllICD10List();
            List<SimplifiedProvince> provinces = ReferenceDataService.getInstance().getProvincesList();


            Map<String, List<SimplifiedMedulaListItem>> medulaLists = ReferenceDataService.getInstance().getMedulaLists();

            // Each Medula list is taken from the map by key and goes to its combo; both
            // explanation type combos share the list under "9.h".
            List<SimplifiedMedulaListItem> receteTuruList = medulaLists.get("9.a");
            List<SimplifiedMedulaListItem> receteAltTuruList = medulaLists.get("9.b");
            List<SimplifiedMedulaListItem> aciklamaTuruList = medulaLists.get("9.h");
            List<SimplifiedMedulaListItem> provizyonTipiList = medulaLists.get("9.e");
            List<SimplifiedMedulaListItem> ilacBirimiList = medulaLists.get("9.c");
            List<SimplifiedMedulaListItem> uygulamaYontemiList = medulaLists.get("9.f");
            List<SimplifiedMedulaListItem> periyodList = medulaLists.get("period");

            ilKodu.setItems(FXCollections.observableArrayList(provinces));
            receteTuru.setItems(FXCollections.observableArrayList(receteTuruList));
            receteAltTuru.setItems(FXCollections.observableArrayList(receteAltTuruList));
            provizyonTipi.setItems(FXCollections.observableArrayList(provizyonTipiList));

            ilacAciklamaTuru.setItems(FXCollections.observableArrayList(aciklamaTuruList));
            receteAciklamaTuru.setItems(FXCollections.observableArrayList(aciklamaTuruList));
            birim.setItems(FXCollections.observableArrayList(ilacBirimiList));
            uygulamaYontemi.setItems(FXCollections.observableArrayList(uygulamaYontemiList));
            periyod.setItems(FXCollections.observableArrayList(periyodList));
            ilac.setItems(FXCollections.observableArrayList(drugs));
            tani.setItems(FXCollections.observableArrayList(frequentIcd10));


            // Every combo gets a converter and cells from configureComboBox; tani uses the same
            // "code - name" text that formatIcd10Label gives the diagnosis rows.
            configureComboBox(ilKodu, SimplifiedProvince::getName);
            configureComboBox(receteTuru, SimplifiedMedulaListItem::getName);
            configureComboBox(receteAltTuru, SimplifiedMedulaListItem::getName);
            configureComboBox(provizyonTipi, SimplifiedMedulaListItem::getName);
            configureComboBox(ilacAciklamaTuru, SimplifiedMedulaListItem::getName);
            configureComboBox(receteAciklamaTuru, SimplifiedMedulaListItem::getName);
            configureComboBox(birim, SimplifiedMedulaListItem::getName);
            configureComboBox(uygulamaYontemi, SimplifiedMedulaListItem::getName);
            configureComboBox(periyod, SimplifiedMedulaListItem::getName);
            configureComboBox(ilac, SimplifiedDrug::getName);
            configureComboBox(tani, icd -> formatIcd10Label(icd.getCode(), icd.getName()));



            // Editable combos let autocomplete take typed text; the converter's fromString
            // resolves that text back to an item.
            ilKodu.setEditable(true);
            ilac.setEditable(true);
            tani.setEditable(true);

            ilKoduEventHandler = new AutoCompleteComboBoxListener<SimplifiedProvince>(ilKodu);
            ilKodu.addEventHandler(KeyEvent.KEY_PRESSED, ilKoduEventHandler);
            ilac.addEventHandler(KeyEvent.KEY_PRESSED, new AutoCompleteComboBoxListener<SimplifiedDrug>(ilac));
            taniEventHandler = new AutoCompleteComboBoxListener<SimplifiedIcd10>(tani);
            tani.addEventHandler(KeyEvent.KEY_PRESSED, taniEventHandler);

            // Starting selections use code "1", and "3" for the period. getItemFromId returns null
            // when a code is missing, which leaves that combo with no selection.
            receteTuru.getSelectionModel().select(getItemFromId("1", receteTuruList));
            receteAltTuru.getSelectionModel().select(getItemFromId("1", receteAltTuruList));
            provizyonTipi.getSelectionModel().select(getItemFromId("1", provizyonTipiList));
            periyod.getSelectionModel().select(getItemFromId("3", periyodList));
            birim.getSelectionModel().select(getItemFromId("1", ilacBirimiList));
            uygulamaYontemi.getSelectionModel().select(getItemFromId("1", uygulamaYontemiList));
            userInfo = GipsyIntegrationService.getInstance().getUserInfo();


            ilacAciklamaHbox.setVisible(false);

            // Binding managed to visible makes hidden boxes give up their layout space instead of
            // leaving gaps.
            ilacAciklamaHbox.managedProperty().bind(ilacAciklamaHbox.visibleProperty());
            ilacListVBox.managedProperty().bind(ilacListVBox.visibleProperty());
            receteAciklamalariListVBox.managedProperty().bind(receteAciklamalariListVBox.visibleProperty());
            tanilarListVBox.managedProperty().bind(tanilarListVBox.visibleProperty());

            taniEkle.setVisible(false);
            ilacEkle.setVisible(false);
            ilacAciklamaEkle.setVisible(false);
            baskaReceteAciklamaEkle.setVisible(false);

            receteAciklamalariListVBox.setVisible(false);


            registerIlacValidators();
            registerAciklamaValidators();

            // Shows the diagnosis add button only while tani has a selection; an index of -1 hides
            // it.
            tani.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
                @Override
                public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                    if (newValue.intValue() == -1) {
                        taniEkle.setVisible(false);
                    } else {
                        taniEkle.setVisible(true);
                    }
                }
            });

            // Follows the drug selection alone; the usage-field validators in
            // registerIlacValidators can hide the buttons again.
            ilac.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
                @Override
                public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                    if (newValue.intValue() == -1) {
                        ilacEkle.setVisible(false);
                        ilacAciklamaEkle.setVisible(false);
                    } else {
                        ilacEkle.setVisible(true);
                        ilacAciklamaEkle.setVisible(true);
                    }
                }
            });

            isInitialized = true;
            LocalDate dateParam = LocalDate.now();
            // Shows and parses the picker text in dd.MM.yyyy. Empty text gives null, which fails
            // validateForm, and text that does not match makes LocalDate.parse throw
            // DateTimeParseException.
            date.setConverter(new StringConverter<>() {
                @Override
                public String toString(LocalDate localDate) {
                    if (localDate == null) {
                        return "";
                    }
                    return getDateFormatter().format(localDate);
                }

                @Override
                public LocalDate fromString(String dateString) {
                    if (dateString == null || dateString.trim().isEmpty()) {
                        return null;
                    }
                    return LocalDate.parse(dateString, getDateFormatter());
                }
            });
            // Today's date is set only on the first load; later resets keep the date already in
            // the picker.
            date.setValue(dateParam);
        }
        // Runs on every call, so each reset selects the saved province again.
        applySavedProvince(provinceId);

    }

    /**
     * Every check goes into its own variable before the final AND, so all invalid controls get
     * marked in one pass. Drugs and diagnoses count as valid when their list has entries or a
     * pending selection exists, since createPrescription commits that selection. kurum and the
     * explanations are optional.
     */
    protected boolean validateForm() {
        boolean protokolValid = checkValidAndStyle(protokolNo);
        boolean receteTuruValid = checkValidAndStyle(receteTuru);
        boolean receteAltTuruValid = checkValidAndStyle(receteAltTuru);
        boolean provizyonTipiValid = checkValidAndStyle(provizyonTipi);
        boolean ilValid = checkValidAndStyle(ilKodu);

        boolean ilacValid = ilaclar.size() > 0 || checkValidAndStyle(ilac);
        boolean taniValid = tanilar.size() > 0 || checkValidAndStyle(tani);

        boolean tckimlikValid = checkValidAndStyle(tckimlik);
        boolean calisanAdValid = checkValidAndStyle(calisanAd);
        boolean calisanSoyadValid = checkValidAndStyle(calisanSoyad);
        boolean isDateValid = checkValidAndStyle(date);

        return isDateValid && protokolValid && ilValid && ilacValid
                && taniValid && tckimlikValid && calisanAdValid && calisanSoyadValid
                && receteTuruValid && receteAltTuruValid && provizyonTipiValid;


    }


    /**
     * Shown only after a successful send. The copy action closes the dialog, resets the form and
     * refills it from the sent prescription; if the reset fails it alerts and stops before
     * refilling. The other three actions close the dialog and hand navigation to the parent.
     */
    public void showCalltoActionDialog(EreceteBilgisi prescription, String medulaPrescriptionId) {
        MaterialDialog dialog = new MaterialDialog(stackPaneContainer);
        dialog.getDialogBox().setMaxWidth(720);
        dialog.setHeading(new Text("E-Reçete No: " + medulaPrescriptionId));
        VBox dialogContent = new VBox();
        dialogContent.setSpacing(15);


        dialogContent.getChildren().add(new Text("Reçete " + medulaPrescriptionId + " e-reçete numarası ile SGK ya gönderilmiş ve onaylanmıştır."));
        dialogContent.getChildren().add(new Text("Şimdi ne yapmak istersiniz ? "));
        FlowPane buttons = new FlowPane();
        buttons.setHgap(15);
        buttons.setVgap(10);


        Button copyCodeButton = createDialogActionButton("E-Reçete No'yu Kopyala");
        Button copyPrescriptionButton = createDialogActionButton("Reçete'yi Kopyala");
        Button newPrescriptionButton = createDialogActionButton("Başka Reçete gir");
        Button listPrescriptions = createDialogActionButton("Reçeteleri Listele");
        Button goToMain = createDialogActionButton("Ana menüye dön");


        buttons.getChildren().addAll(copyCodeButton, copyPrescriptionButton, newPrescriptionButton, listPrescriptions, goToMain);

        dialogContent.getChildren().add(buttons);
        dialog.setBody(dialogContent);

        copyCodeButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // Puts the e-prescription number on the system clipboard as plain text; the dialog
                // stays open.
                Clipboard clipboard = Clipboard.getSystemClipboard();
                ClipboardContent content = new ClipboardContent();

                content.putString(medulaPrescriptionId);

                clipboard.setContent(content);
            }

        });


        copyPrescriptionButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                dialog.close();
                try {
                    initializeLists();
                } catch (ServerSideException | AuthorizationException | NetworkException e) {
                    LoggerFactory.getLogger(ManualPrescriptionController.class).error("Form sıfırlanamadı", e);
                    showAlert("Form sıfırlanamadı: " + e.getMessage());
                    return;
                }
                createFromPrescription(prescription);
            }
        });

        newPrescriptionButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                dialog.close();
                parent.proceedToManualPrescription();
            }
        });

        listPrescriptions.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                dialog.close();
                parent.proceedToManualPrescriptionTable();
            }
        });

        goToMain.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                dialog.close();
                parent.proceedToMainPage();
            }
        });

        dialog.show();
    }


    /**
     * Each dialog button gets the same three style classes, so all actions share the stylesheet's
     * dialog look.
     */
    private Button createDialogActionButton(String text) {
        Button button = new Button(text);
        button.getStyleClass().addAll("prescription-button-small", "jfx-button", "dialog-action-button");
        return button;
    }

    /**
     * Returns isValid and applies the matching style as a side effect, so calls made only for
     * their result still restyle the control.
     */
    protected boolean checkValidAndStyle(Control control) {
        boolean isValid = isValid(control);
        styleControlForValidation(control, isValid);
        return isValid;
    }

    /**
     * An invalid control gets invalid-form-item and loses changed-to-valid-form-item. A valid
     * control is touched only if it was marked invalid, when the class is swapped for
     * changed-to-valid-form-item, so controls that were never invalid keep no extra class.
     */
    protected void styleControlForValidation(Control control, boolean isValid) {


        if (!isValid) {
            if (control.getStyleClass().contains("changed-to-valid-form-item")) {
                control.getStyleClass().remove("changed-to-valid-form-item");
            }
            if (!control.getStyleClass().contains("invalid-form-item")) {
                control.getStyleClass().add("invalid-form-item");
            }
        } else {
            if (control.getStyleClass().contains("invalid-form-item")) {
                control.getStyleClass().remove("invalid-form-item");
                control.getStyleClass().add("changed-to-valid-form-item");
            }

        }
    }

    protected boolean isValid(Control control) {

        // tckimlik is checked first so its rule replaces the generic text check: "12345678901"
        // passes, while ten digits or any letter fail.
        if (control.equals(tckimlik)) {
            return !StringUtils.isEmpty(tckimlik.getText()) && tckimlik.getText().matches("\\d{11}");
        }


        // TextFields with the numeric-input style class must parse as an int: "3" passes, while
        // "1.5" or an empty field fail.
        if (control instanceof TextField && control.getStyleClass().contains("numeric-input")) {
            try {
                Integer.parseInt(((TextField) control).getText());
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        // Otherwise: DatePicker needs a value, TextField non-empty text, ComboBox a selected item.
        // Any other control type throws, so callers may only pass these types.
        if (control instanceof DatePicker)
            return ((DatePicker) control).getValue() != null;
        else if (control instanceof TextField)
            return !StringUtils.isEmpty(((TextField) control).getText());
        else if (control instanceof ComboBox)
            return ((ComboBox) control).getSelectionModel().getSelectedItem() != null && !((ComboBox) control).getSelectionModel().isEmpty();
        throw new RuntimeException("unknown type");
    }


    /**
     * Returns the first item whose code equals id, or null when none does; items must not be null.
     */
    protected SimplifiedMedulaListItem getItemFromId(String id, List<SimplifiedMedulaListItem> items) {
        for (SimplifiedMedulaListItem item : items) {
            if (item.getCode().equals(id)) return item;
        }

        return null;
    }


    /**
     * Must run before the form is used: the performers and every alert and navigation call depend
     * on the LoginController passed here.
     */
    public void setParent(LoginController loginController) {
        this.parent = loginController;
        this.sendPerformer = new MedulaSendPrescriptionPerformer(loginController);
        this.deletePerformer = new MedulaDeletePrescriptionPerformer(loginController);
    }

    @Override
    public void showAlert(String message) {
        // Forwards every alert to the parent controller, which must be set.
        parent.showAlert(message);
    }

    public void setFocus() {
        stackPaneContainer.requestFocus();
    }

    /**
     * Shared label format, so code "A00" with name "N" gives "A00 - N" in both the diagnosis rows
     * and the tani combo.
     */
    private static String formatIcd10Label(String code, String name) {
        return code + " - " + name;
    }

    /**
     * Puts one display function behind the converter, the drop-down cells and the button cell, so
     * all three show the same text. fromString returns the first item whose text equals the typed
     * string exactly, or null, which lets editable combos resolve typed text to an item.
     */
    private <T> void configureComboBox(ComboBox<T> comboBox, Function<T, String> displayFunction) {
        comboBox.setConverter(new StringConverter<T>() {
            @Override
            public String toString(T item) {
                return item == null ? "" : displayFunction.apply(item);
            }

            @Override
            public T fromString(String string) {
                return comboBox.getItems().stream()
                        .filter(item -> displayFunction.apply(item).equals(string))
                        .findFirst()
                        .orElse(null);
            }
        });

        comboBox.setCellFactory(listView -> new ListCell<T>() {
            @Override
            protected void updateItem(T item, boolean empty) {
                super.updateItem(item, empty);
                setText(empty || item == null ? null : displayFunction.apply(item));
            }
        });

        comboBox.setButtonCell(new ListCell<T>() {
            @Override
            protected void updateItem(T item, boolean empty) {
                super.updateItem(item, empty);
                setText(empty || item == null ? null : displayFunction.apply(item));
            }
        });
    }

}
