/*
 * Shows e-prescription records in a JavaFX table and gives each row buttons to send, copy or
 * delete it through the Medula performers. setPrescriptions turns each EreceteBilgisiWrapper into
 * a PrescriptionTableData snapshot and sorts the rows newest first. The row factory colours rows
 * by MedulaState, and ButtonCell chooses which buttons to show. Send and delete sign on a worker
 * thread, pass the resulting PerSignTransaction to the subclass's performPostAction, then reload
 * the table on the FX thread through refreshData and setPrescriptions. Subclasses supply
 * shouldShowCompany, refreshData and performPostAction, and shouldShowCompany is called while this
 * constructor is still running.
 */
package com.melnevel.registrar.javafx.controller;

import com.fasterxml.jackson.annotation.ObjectIdGenerators;
import com.google.common.collect.Lists;
import com.melnevel.gipsy.medula.EreceteBilgisi;
import com.melnevel.gipsy.medula.ImzaliEreceteSilBilgisi;
import com.melnevel.gipsy.medula.KisiBilgisi;
import com.melnevel.gipsy.medula.dto.EreceteBilgisiWrapper;
import com.melnevel.gipsy.medula.dto.PerSignTransaction;
import com.melnevel.gipsy.medula.dto.PrescriptionDeletePerSignResponse;
import com.melnevel.gipsy.medula.dto.PrescriptionDeleteWebSocketRequest;
import com.melnevel.gipsy.medula.dto.PrescriptionSignPerSignResponse;
import com.melnevel.gipsy.medula.dto.PrescriptionWebSocketRequest;
import com.melnevel.gipsy.medula.shared.MedulaState;
import com.melnevel.gipsy.medula.shared.MedulaTransactionType;
import com.melnevel.registrar.dto.PersignEreceteBilgisiWrapper;
import com.melnevel.registrar.javafx.AlertListenerService;
import com.melnevel.registrar.service.AuthorizationException;
import com.melnevel.registrar.service.GipsyIntegrationService;
import com.melnevel.registrar.service.NetworkException;
import com.melnevel.registrar.service.ServerSideException;
import com.melnevel.registrar.service.medula.MedulaDeletePrescriptionPerformer;
import com.melnevel.registrar.service.medula.MedulaSendPrescriptionPerformer;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.util.Callback;

import org.slf4j.LoggerFactory;

/**
 * Uses the raw TableView type, so row items reach the cells as Object and are cast to
 * PrescriptionTableData wherever they are read.
 */
public abstract class AbstractPrescriptionTable extends TableView implements AlertListenerService {
    /**
     * Built once in the constructor and shared by every ButtonCell, so all send clicks go through
     * this one instance.
     */
    MedulaSendPrescriptionPerformer sendPerformer;
    MedulaDeletePrescriptionPerformer deletePerformer;
    protected LoginController loginController;

    /**
     * Parses the plain receteTarihi string with two-digit day, two-digit month and four-digit year
     * separated by dots; it is used only when a row has no creation date to sort by.
     */
    private static final DateTimeFormatter RECETE_TARIHI_FORMAT = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    /**
     * prepareColumns runs first, which calls the abstract shouldShowCompany before any subclass
     * field initialisers have run, so an override must not depend on subclass state. The
     * performers are created only after loginController is assigned, so they receive the real
     * controller rather than null.
     */
    public AbstractPrescriptionTable(LoginController loginController) {
        prepareColumns();
        this.loginController = loginController;
        sendPerformer = new MedulaSendPrescriptionPerformer(this.loginController);
        deletePerformer = new MedulaDeletePrescriptionPerformer(this.loginController);
        styleRows();
    }

    @Override
    public void showAlert(String message) {
        loginController.showAlert(message);
    }

    /**
     * When true, a "Kurum" column is inserted between the protocol number and the employee group;
     * it is read once, during construction.
     */
    protected abstract boolean shouldShowCompany();

    /**
     * Each PropertyValueFactory name resolves to a getter on PrescriptionTableData, such as
     * "medulaPrescriptionId" to getMedulaPrescriptionId, because that class defines no xxxProperty
     * methods. Renaming a getter therefore silently empties its column.
     */
    protected void prepareColumns() {
        TableColumn sgkIdColumn = new TableColumn("SGK Reçete No");
        sgkIdColumn.setCellValueFactory(
                new PropertyValueFactory<PrescriptionTableData, String>("medulaPrescriptionId")
        );

        TableColumn protocolNoColumn = new TableColumn("Protokol No");
        protocolNoColumn.setCellValueFactory(
                new PropertyValueFactory<PrescriptionTableData, String>("protocolNo")
        );

        // A header-only group with no value factory; its two child columns carry the TC number and
        // the name.
        TableColumn employeeColumn = new TableColumn("Çalışan");
        TableColumn tcKimlik = new TableColumn("TC Kimlik");
        tcKimlik.setCellValueFactory(
                new PropertyValueFactory<PrescriptionTableData, String>("employeeTckimlik")
        );
        TableColumn employeeName = new TableColumn("Ad Soyad");
        employeeName.setCellValueFactory(
                new PropertyValueFactory<PrescriptionTableData, String>("employeeName")
        );

        employeeName.setMaxWidth(150);
        employeeColumn.getColumns().add(tcKimlik);
        employeeColumn.getColumns().add(employeeName);


        TableColumn doctorName = new TableColumn("Hekim Adı");
        doctorName.setCellValueFactory(
                new PropertyValueFactory<PrescriptionTableData, String>("doctorName")
        );


        TableColumn prescriptionDate = new TableColumn("Reçete Tarihi");
        // Uses the computed sort date as the cell value, so clicking the header sorts by creation
        // time, or by the parsed prescription date when there is none, rather than by the raw
        // text.
        prescriptionDate.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<PrescriptionTableData, java.util.Date>, ObservableValue<java.util.Date>>() {
            @Override
            public ObservableValue<java.util.Date> call(TableColumn.CellDataFeatures<PrescriptionTableData, java.util.Date> param) {
                PrescriptionTableData value = param != null ? param.getValue() : null;
                return new SimpleObjectProperty<>(value != null ? value.getSortDateTime() : null);
            }
        });
        // Displays the original prescription-date string from the row item instead of formatting
        // the Date value, so the text on screen stays exactly as received.
        prescriptionDate.setCellFactory(new Callback<TableColumn<PrescriptionTableData, java.util.Date>, TableCell<PrescriptionTableData, java.util.Date>>() {
            @Override
            public TableCell<PrescriptionTableData, java.util.Date> call(TableColumn<PrescriptionTableData, java.util.Date> param) {
                return new TableCell<PrescriptionTableData, java.util.Date>() {
                    @Override
                    protected void updateItem(java.util.Date item, boolean empty) {
                        super.updateItem(item, empty);
                        // Reused cells can be empty or detached from a row, so the text is cleared
                        // before returning to stop a date from an earlier row showing.
                        if (empty || getTableRow() == null || getTableRow().getItem() == null) {
                            setText(null);
                            return;
                        }
                        PrescriptionTableData row = (PrescriptionTableData) getTableRow().getItem();
                        setText(row.getPrescriptionDate());
                    }
                };
            }
        });
        // Rows without any sortable date compare after dated rows instead of throwing a
        // NullPointerException in Date.compareTo.
        prescriptionDate.setComparator(Comparator.nullsLast(java.util.Date::compareTo));

        TableColumn medulaState = new TableColumn("SGK Durumu");
        medulaState.setCellValueFactory(
                new PropertyValueFactory<PrescriptionTableData, String>("medulaStateString")
        );

        // Has no value factory, so its cell item stays null; ButtonCell relies on the empty flag
        // and the row's item instead.
        TableColumn action = new TableColumn("");

        action.setSortable(false);
        // Captures the outer table, because inside the anonymous Callback `this` would refer to
        // the callback itself.
        AbstractPrescriptionTable table = this;
        action.setCellFactory(new Callback<TableColumn<PrescriptionTableData, Boolean>, TableCell<PrescriptionTableData, Boolean>>() {
            public TableCell<PrescriptionTableData, Boolean> call(TableColumn<PrescriptionTableData, Boolean> personBooleanTableColumn) {
                return new ButtonCell(table);
            }
        });
        if (shouldShowCompany()) {
            TableColumn companyName = new TableColumn("Kurum");
            companyName.setCellValueFactory(
                    new PropertyValueFactory<PrescriptionTableData, String>("companyName")
            );
            companyName.setMaxWidth(200);

            getColumns()
                    .addAll(
                            Lists.newArrayList(
                                    sgkIdColumn, protocolNoColumn, companyName, employeeColumn, doctorName, prescriptionDate, medulaState, action
                            )
                    );
        } else {
            getColumns()
                    .addAll(
                            Lists.newArrayList(
                                    sgkIdColumn, protocolNoColumn, employeeColumn, doctorName, prescriptionDate, medulaState, action
                            )
                    );
        }
        // The unconstrained policy lets the maxWidth limits on the name and company columns hold,
        // and the table scrolls sideways when the columns are too wide.
        setColumnResizePolicy(UNCONSTRAINED_RESIZE_POLICY);
    }

    /**
     * Row objects are recycled while scrolling, so each update first strips all five state classes
     * and then adds at most one; otherwise a reused row would keep the colour of the item it
     * showed before. SENT_ERROR, COULDNOT_DELETE and COULDNOTSEND share the error class, and a
     * null or unlisted state leaves the row unstyled.
     */
    protected void styleRows() {

        setRowFactory(new Callback<TableView<PrescriptionTableData>, TableRow<PrescriptionTableData>>() {
            @Override
            public TableRow<PrescriptionTableData> call(TableView<PrescriptionTableData> param) {

                final TableRow<PrescriptionTableData> row = new TableRow<PrescriptionTableData>() {
                    @Override
                    protected void updateItem(PrescriptionTableData item, boolean empty) {
                        super.updateItem(item, empty);
                        getStyleClass().removeAll("prescription-tablerow-notsent", "prescription-tablerow-error",
                                "prescription-tablerow-deletesuccess", "prescription-tablerow-warn", "prescription-tablerow-success");
                        if (item != null && item.getMedulaState() != null) {
                            if (item.getMedulaState().equals(MedulaState.NOTSENT)) {
                                getStyleClass().add("prescription-tablerow-notsent");
                            } else if (item.getMedulaState().equals(MedulaState.SENT_ERROR)) {
                                getStyleClass().add("prescription-tablerow-error");
                            } else if (item.getMedulaState().equals(MedulaState.COULDNOT_DELETE)) {
                                getStyleClass().add("prescription-tablerow-error");
                            } else if (item.getMedulaState().equals(MedulaState.COULDNOTSEND)) {
                                getStyleClass().add("prescription-tablerow-error");
                            } else if (item.getMedulaState().equals(MedulaState.DELETED)) {
                                getStyleClass().add("prescription-tablerow-deletesuccess");
                            } else if (item.getMedulaState().equals(MedulaState.NOTAPPLICABLE)) {
                                getStyleClass().add("prescription-tablerow-warn");
                            } else if (item.getMedulaState().equals(MedulaState.SENT_SUCCESSFUL)) {
                                getStyleClass().add("prescription-tablerow-success");
                            }
                        }
                    }
                };
                return row;
            }
        });
    }

    /**
     * Returns null instead of throwing for null, blank or non-matching input, so getSortDateTime
     * can fall through to "no date". The pattern needs two-digit day and month fields, so text
     * without leading zeros parses to null.
     */
    private static LocalDate parsePrescriptionDate(Object value) {
        if (value == null) {
            return null;
        }
        String text = String.valueOf(value).trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            return LocalDate.parse(text, RECETE_TARIHI_FORMAT);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * A null list gives an empty table and null entries are skipped. Rows are ordered by
     * getSortDateTime, latest first, with undated rows at the end: of two rows with creation
     * dates, the later one comes first, and a row with neither a creation date nor a parsable
     * prescription date goes last.
     */
    public void setPrescriptions(List<EreceteBilgisiWrapper> prescriptions) {
        List<PrescriptionTableData> tableData = new ArrayList<>();
        if (prescriptions != null) {
            for (EreceteBilgisiWrapper prescription : prescriptions) {
                if (prescription == null) {
                    continue;
                }
                tableData.add(new PrescriptionTableData(prescription));
            }
        }
        tableData.sort(Comparator.comparing(PrescriptionTableData::getSortDateTime,
                Comparator.nullsLast(Comparator.reverseOrder())));
        ObservableList<PrescriptionTableData> data = FXCollections.observableArrayList(tableData);
        // Replaces the whole item list rather than editing it, so earlier selection and row
        // objects are discarded on every reload.
        setItems(data);
        // Forces every cell to rebuild, which resets ButtonCell button states and texts such as
        // "Bekleyiniz." after a send or delete.
        refresh();
    }

    /**
     * Called on the FX thread after each send or delete attempt; its checked exceptions go to
     * loginController.handleException, and the table then keeps its old contents.
     */
    protected abstract List<EreceteBilgisiWrapper> refreshData() throws ServerSideException, AuthorizationException, NetworkException;

    /**
     * Runs on the worker thread with a transaction that already holds both the request and the
     * signed response; anything it throws is only logged, and the table is still reloaded.
     */
    protected abstract void performPostAction(PrescriptionTableData prescriptionData, PerSignTransaction transaction, MedulaTransactionType transactionType) throws ServerSideException, AuthorizationException, NetworkException;

    /**
     * An immutable view of one wrapper, captured at construction; later changes to the wrapper are
     * not reflected, so updates reach the table only through setPrescriptions.
     */
    public static class PrescriptionTableData {
        private SimpleStringProperty employeeTckimlik;
        private SimpleStringProperty employeeName;
        /**
         * The constructor always replaces this initial value in both branches of its company-name
         * check.
         */
        private SimpleStringProperty companyName = new SimpleStringProperty("");
        private SimpleStringProperty doctorName;
        private SimpleStringProperty prescriptionDate;
        private SimpleStringProperty protocolNo;
        private SimpleStringProperty sgkPrescriptionId;
        private SimpleStringProperty medulaStateString;


        private MedulaState medulaState;

        /**
         * Kept alongside the display strings so the buttons can send, copy or delete the original
         * record.
         */
        EreceteBilgisi ereceteBilgisi;
        String prescriptionId;
        String medulaPrescriptionId;
        private java.util.Date creationDate;


        /**
         * prescription itself must not be null, since it is dereferenced at once, but a null
         * EreceteBilgisi or KisiBilgisi is tolerated and each column then falls back to an empty
         * string or null.
         */
        public PrescriptionTableData(EreceteBilgisiWrapper prescription) {
            this.ereceteBilgisi = prescription.getEreceteBilgisi();
            this.prescriptionId = prescription.getPrescriptionId();
            this.creationDate = PersignEreceteBilgisiWrapper.creationDateOf(prescription);

            KisiBilgisi kisiBilgisi = ereceteBilgisi != null ? ereceteBilgisi.getKisiBilgisi() : null;
            // A TC number of 0 is treated as absent and shown as an empty string, not "0".
            this.employeeTckimlik = new SimpleStringProperty(
                    kisiBilgisi != null && kisiBilgisi.getTcKimlikNo() != 0 ? String.valueOf(kisiBilgisi.getTcKimlikNo()) : ""
            );


            if (prescription.getCompanyName() == null) {
                this.companyName = new SimpleStringProperty("Belirtilmemiş");
            } else {
                this.companyName = new SimpleStringProperty(String.valueOf(prescription.getCompanyName()));
            }

            // Joining with a space and trimming keeps partial names tidy: with an empty first name
            // and surname "X", the text " X" becomes "X", and with both missing the cell is empty.
            String adi = kisiBilgisi != null && kisiBilgisi.getAdi() != null ? kisiBilgisi.getAdi() : "";
            String soyadi = kisiBilgisi != null && kisiBilgisi.getSoyadi() != null ? kisiBilgisi.getSoyadi() : "";
            this.employeeName = new SimpleStringProperty((adi + " " + soyadi).trim());
            // May hold null, which getSortDateTime and parsePrescriptionDate handle by returning
            // null.
            this.prescriptionDate = new SimpleStringProperty(ereceteBilgisi != null ? ereceteBilgisi.getReceteTarihi() : null);
            String doktorAdi = ereceteBilgisi != null && ereceteBilgisi.getDoktorAdi() != null ? ereceteBilgisi.getDoktorAdi() : "";
            String doktorSoyadi = ereceteBilgisi != null && ereceteBilgisi.getDoktorSoyadi() != null ? ereceteBilgisi.getDoktorSoyadi() : "";
            this.doctorName = new SimpleStringProperty((doktorAdi + " " + doktorSoyadi).trim());
            this.protocolNo = new SimpleStringProperty(ereceteBilgisi != null ? ereceteBilgisi.getProtokolNo() : null);
            this.medulaPrescriptionId = prescription.getMedulaPrescriptionId();
            this.medulaState = prescription.getState();

            // Maps the state to Turkish display text; a null state and any state not listed both
            // show "Bilinmiyor".
            String state;
            if (this.medulaState == null) {
                state = "Bilinmiyor";
            } else if (this.medulaState.equals(MedulaState.NOTSENT)) {
                state = "Gönderilmemiş";
            } else if (this.medulaState.equals(MedulaState.SENT_ERROR)) {
                state = "Hata Alınmış";
            } else if (this.medulaState.equals(MedulaState.COULDNOT_DELETE)) {
                state = "Silinemedi";
            } else if (this.medulaState.equals(MedulaState.COULDNOTSEND)) {
                state = "Gönderilemedi";
            } else if (this.medulaState.equals(MedulaState.DELETED)) {
                state = "Silinmiş";
            } else if (this.medulaState.equals(MedulaState.NOTAPPLICABLE)) {
                state = "Gönderilemez";
            } else if (this.medulaState.equals(MedulaState.SENT_SUCCESSFUL)) {
                state = "Gönderildi";
            } else {
                state = "Bilinmiyor";
            }

            this.medulaStateString = new SimpleStringProperty(state);
        }


        public String getEmployeeTckimlik() {
            return employeeTckimlik.get();
        }

        public String getEmployeeName() {
            return employeeName.get();
        }

        /**
         * Guards against a null property or value, so the company column always shows text, with
         * "Belirtilmemiş" as the fallback.
         */
        public String getCompanyName() {
            if (companyName == null || companyName.get() == null) {
                return "Belirtilmemiş";
            }
            return companyName.get();
        }

        public String getDoctorName() {
            return doctorName.get();
        }

        public String getPrescriptionDate() {
            return prescriptionDate != null ? prescriptionDate.get() : null;
        }

        /**
         * Prefers the wrapper's creation date. Otherwise it parses the prescription-date text and
         * takes local midnight in the system default zone, so a date-only string sorts as the
         * start of that day, and when both are missing it returns null.
         */
        public java.util.Date getSortDateTime() {
            if (creationDate != null) {
                return creationDate;
            }
            LocalDate receteTarihi = AbstractPrescriptionTable.parsePrescriptionDate(getPrescriptionDate());
            if (receteTarihi == null) {
                return null;
            }
            return java.util.Date.from(receteTarihi.atStartOfDay(ZoneId.systemDefault()).toInstant());
        }

        public String getProtocolNo() {
            return protocolNo.get();
        }

        public String getMedulaStateString() {
            return medulaStateString.get();
        }

        public EreceteBilgisi getEreceteBilgisi() {
            return ereceteBilgisi;
        }

        public String getPrescriptionId() {
            return prescriptionId;
        }

        public MedulaState getMedulaState() {
            return medulaState;
        }

        public String getMedulaPrescriptionId() {
            return medulaPrescriptionId;
        }
    }

    /**
     * Table cells are reused, so one ButtonCell serves many rows over time; the handlers look up
     * the current row's item at click time instead of keeping it.
     */
    private class ButtonCell extends TableCell<PrescriptionTableData, Boolean> {

        final Button sendButton = new Button("Gönder");
        final Button copyButton = new Button("Kopyala");
        final Button deleteButton = new Button("Sil");
        final HBox paddedButton = new HBox();

        final DoubleProperty buttonY = new SimpleDoubleProperty();

        /**
         * tableView is the outer table, passed in so the handlers can select the clicked row and
         * read it back through the selection model.
         */
        ButtonCell(TableView tableView) {
            sendButton.getStyleClass().add("jfx-button");
            copyButton.getStyleClass().add("jfx-button");
            deleteButton.getStyleClass().add("jfx-button");

            sendButton.setStyle("-fx-background-color: #2196f3;-fx-cursor:hand;");
            sendButton.setTextFill(Color.WHITE);
            copyButton.setStyle("-fx-background-color: #2196f3;-fx-cursor:hand;");
            copyButton.setTextFill(Color.WHITE);
            deleteButton.setStyle("-fx-background-color: red;-fx-cursor:hand;");
            deleteButton.setTextFill(Color.WHITE);

            paddedButton.setPadding(new Insets(3));
            paddedButton.setSpacing(5);
            paddedButton.getChildren().add(deleteButton);
            paddedButton.getChildren().add(sendButton);
            paddedButton.getChildren().add(copyButton);


            sendButton.setOnAction(new EventHandler<ActionEvent>() {

                @Override
                public void handle(ActionEvent actionEvent) {
                    // The button is disabled and relabelled before any work starts, to block
                    // repeat clicks; it returns to normal here only on the early return, and
                    // otherwise when the reload recreates the cells.
                    sendButton.setDisable(true);
                    sendButton.setText("Bekleyiniz.");
                    // Selects the clicked row by index so that getSelectedItem returns this cell's
                    // row data.
                    tableView.getSelectionModel().select(getTableRow().getIndex());
                    PrescriptionTableData selectedItem = (PrescriptionTableData) tableView.getSelectionModel().getSelectedItem();
                    if (selectedItem == null || selectedItem.getEreceteBilgisi() == null) {
                        sendButton.setDisable(false);
                        sendButton.setText("Gönder");
                        return;
                    }
                    // Signing and the follow-up call run off the FX thread, so the UI stays
                    // responsive while they wait on the network.
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Signs the prescription and builds the response, passing whether
                                // the current Gipsy connection is the test one.
                                PrescriptionSignPerSignResponse perSignResponse = sendPerformer.performActionAndPreparePerSignResponse(selectedItem.getEreceteBilgisi(), GipsyIntegrationService.getInstance().isCurrentConnectionTest());
                                PerSignTransaction transaction = new PerSignTransaction();
                                PrescriptionWebSocketRequest sendRequest = new PrescriptionWebSocketRequest();
                                sendRequest.setDate(new java.util.Date());
                                sendRequest.setErecete(selectedItem.getEreceteBilgisi());
                                // Gives each request its own UUID from Jackson's UUID generator as
                                // its identifier.
                                sendRequest.setRequestIdentifier(
                                        new ObjectIdGenerators.UUIDGenerator().generateId(selectedItem.getEreceteBilgisi()).toString()
                                );
                                transaction.setRequest(sendRequest);
                                transaction.setResponse(perSignResponse);
                                performPostAction(selectedItem, transaction, MedulaTransactionType.SendPrescription);
                            } catch (Exception e) {
                                LoggerFactory.getLogger(this.getClass()).error("Error in signing", e);
                            } finally {
                                //update table
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            setPrescriptions(refreshData());
                                        } catch (ServerSideException | AuthorizationException | NetworkException e) {
                                            loginController.handleException(e);
                                        }
                                    }
                                });


                            }
                        }
                    });
                    t.start();
                }
            });


            // Opens the manual-prescription screen prefilled with this row's record, and does not
            // sign anything.
            copyButton.setOnAction(new EventHandler<ActionEvent>() {

                @Override
                public void handle(ActionEvent actionEvent) {
                    copyButton.setDisable(true);
                    copyButton.setText("Bekleyiniz.");
                    tableView.getSelectionModel().select(getTableRow().getIndex());
                    PrescriptionTableData selectedItem = (PrescriptionTableData) tableView.getSelectionModel().getSelectedItem();
                    if (selectedItem == null || selectedItem.getEreceteBilgisi() == null) {
                        copyButton.setDisable(false);
                        copyButton.setText("Kopyala");
                        return;
                    }
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The worker thread only posts straight back to the FX thread, so the
                            // navigation happens after the click handler has returned.
                            Platform.runLater(new Runnable() {
                                @Override
                                public void run() {
                                    loginController.proceedToManualPrescription(selectedItem.getEreceteBilgisi());
                                }
                            });
                        }
                    });
                    t.start();
                }
            });

            // Deletes by sending a signed deletion request that names the doctor's TC number, the
            // facility code and the Medula prescription number.
            deleteButton.setOnAction(new EventHandler<ActionEvent>() {

                @Override
                public void handle(ActionEvent actionEvent) {
                    tableView.getSelectionModel().select(getTableRow().getIndex());
                    deleteButton.setDisable(true);
                    deleteButton.setText("Bekleyiniz.");
                    PrescriptionTableData selectedItem = (PrescriptionTableData) tableView.getSelectionModel().getSelectedItem();
                    if (selectedItem == null || selectedItem.getEreceteBilgisi() == null) {
                        deleteButton.setDisable(false);
                        deleteButton.setText("Sil");
                        return;
                    }
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PerSignTransaction transaction = new PerSignTransaction();
                                PrescriptionDeleteWebSocketRequest sendRequest = new PrescriptionDeleteWebSocketRequest();
                                sendRequest.setDate(new java.util.Date());
                                ImzaliEreceteSilBilgisi silRequest = new ImzaliEreceteSilBilgisi();
                                // String.valueOf turns the numeric doctor and facility fields into
                                // the text form the deletion request takes.
                                silRequest.setDoktorTcKimlikNo(String.valueOf(selectedItem.getEreceteBilgisi().getDoktorTcKimlikNo()));
                                silRequest.setTesisKodu(String.valueOf(selectedItem.getEreceteBilgisi().getTesisKodu()));
                                silRequest.setEreceteNo(selectedItem.getMedulaPrescriptionId());
                                // Signs the deletion first; the signed response and the request
                                // are then packed into one transaction for performPostAction.
                                PrescriptionDeletePerSignResponse perSignResponse = deletePerformer.performActionAndPreparePerSignResponse(silRequest, GipsyIntegrationService.getInstance().isCurrentConnectionTest());
                                sendRequest.setSilRequest(silRequest);
                                sendRequest.setRequestIdentifier(
                                        new ObjectIdGenerators.UUIDGenerator().generateId(selectedItem.getEreceteBilgisi()).toString()
                                );
                                transaction.setRequest(sendRequest);
                                transaction.setResponse(perSignResponse);
                                performPostAction(selectedItem, transaction, MedulaTransactionType.DeletePrescription);
                            } catch (Exception e) {
                                LoggerFactory.getLogger(this.getClass()).error("Error in signing", e);
                            } finally {
                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            setPrescriptions(refreshData());
                                        } catch (ServerSideException | AuthorizationException | NetworkException e) {
                                            loginController.handleException(e);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    t.start();
                }
            });

        }

        /**
         * Because the cell is reused, the send button must be put back as well as taken away. For
         * SENT_SUCCESSFUL or COULDNOT_DELETE it is removed from the box rather than just hidden,
         * so no gap is left; otherwise it is reinserted at index 1, between delete and copy. If
         * the row item is null, the buttons keep their previous layout.
         */
        @Override
        protected void updateItem(Boolean t, boolean empty) {
            super.updateItem(t, empty);
            if (!empty) {
                PrescriptionTableData tableRow = null;
                if (getTableRow() != null) {
                    tableRow = (PrescriptionTableData) getTableRow().getItem();
                }
                // The cell has no text, only the button box.
                setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
                setGraphic(paddedButton);
                if (tableRow != null) {
                    if (MedulaState.SENT_SUCCESSFUL.equals(tableRow.getMedulaState()) || MedulaState.COULDNOT_DELETE.equals(tableRow.getMedulaState())) {
                        copyButton.setVisible(true);
                        sendButton.setVisible(false);
                        deleteButton.setVisible(true);
                        paddedButton.getChildren().remove(sendButton);
                    } else {
                        copyButton.setVisible(true);
                        sendButton.setVisible(true);
                        if (!paddedButton.getChildren().contains(sendButton)) {
                            paddedButton.getChildren().add(1, sendButton);
                        }
                    }
                }

            } else {
                // Empty rows show no buttons at all.
                setGraphic(null);
            }
        }
    }


}
