/*
 * Loads the manual prescription form after a real sign-in and reference data load. It checks three
 * things: the validation marks, filling the form from a server prescription, and building an
 * EreceteBilgisi from typed values. openForm loads a new form before each test and stores the
 * loader and controller in fields, which the helpers combo and type use to look up named nodes in
 * the FXML namespace. Controller logic runs through onFx; some setText calls through type are made
 * from the test thread between those calls.
 */
package com.melnevel.registrar.javafx.controller;

import com.melnevel.gipsy.medula.EreceteAciklamaBilgisi;
import com.melnevel.gipsy.medula.EreceteBilgisi;
import com.melnevel.gipsy.medula.dto.SimplifiedDrug;
import com.melnevel.gipsy.medula.dto.SimplifiedIcd10;
import com.melnevel.gipsy.medula.dto.SimplifiedMedulaListItem;
import com.melnevel.gipsy.medula.dto.SimplifiedProvince;
import com.melnevel.registrar.RegistrarTestSupport;
import com.melnevel.registrar.service.GipsyIntegrationService;
import com.melnevel.registrar.service.ReferenceDataService;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

/**
 * Writing a manual prescription: the form's checks and the prescription made from it.
 */
class ManualPrescriptionControllerTest {

    private ManualPrescriptionController controller;
    private FXMLLoader loader;

    /**
     * Reference data is prepared before the form loads, so initializeLists has drug, diagnosis and
     * province lists to fill from; the permitted actions come from the sign-in.
     */
    @BeforeEach
    void openForm() throws Exception {
        RegistrarTestSupport.signIn();
        ReferenceDataService.getInstance().prepareAllData(GipsyIntegrationService.getInstance().getPermittedActions());
        controller = RegistrarTestSupport.onFx(() -> {
            loader = new FXMLLoader(getClass().getResource("/yenirecete.fxml"));
            loader.load();
            ManualPrescriptionController form = loader.getController();
            // A mocked LoginController serves as parent, so the form has one without a main
            // window.
            form.setParent(mock(LoginController.class));
            form.initializeLists();
            return form;
        });
    }

    /**
     * Unchecked cast: the caller chooses T to match the combo box's item type, and a wrong T fails
     * only when an item is used.
     */
    @SuppressWarnings("unchecked")
    private <T> ComboBox<T> combo(String id) {
        return (ComboBox<T>) loader.getNamespace().get(id);
    }

    private void type(String id, String text) {
        ((TextField) loader.getNamespace().get(id)).setText(text);
    }

    @Test
    void emptyFormIsRefusedWithItsFieldsMarked() throws Exception {
        // An empty form is refused, and the identity number field gets the invalid-form-item style
        // class.
        assertFalse(RegistrarTestSupport.onFx(() -> controller.validateForm()));
        TextField tckimlik = (TextField) loader.getNamespace().get("tckimlik");
        assertTrue(tckimlik.getStyleClass().contains("invalid-form-item"));
        type("tckimlik", "1234");
        // A four-digit identity number is not valid.
        assertFalse(RegistrarTestSupport.onFx(() -> controller.isValid(tckimlik)));
        // checked again, the field is marked again; a right number then clears the mark
        assertFalse(RegistrarTestSupport.onFx(() -> controller.validateForm()));
        type("tckimlik", "10000000146");
        // 10000000146 passes the identity number check, and checkValidAndStyle also removes the
        // invalid mark in the same call.
        assertTrue(RegistrarTestSupport.onFx(() -> controller.checkValidAndStyle(tckimlik)));
        assertFalse(tckimlik.getStyleClass().contains("invalid-form-item"));
    }

    @Test
    void copyFillsTheFormFromAServerPrescription() throws Exception {
        // Uses the first prescription the server lists; the province, provision type, first name,
        // one diagnosis and the drug barcode asserted below are the values that prescription
        // carries.
        EreceteBilgisi original = GipsyIntegrationService.getInstance().getPrescriptions().get(0).getEreceteBilgisi();
        RegistrarTestSupport.onFx(() -> {
            controller.createFromPrescription(original);
            return null;
        });
        ComboBox<SimplifiedProvince> province = combo("ilKodu");
        assertEquals("Ankara", province.getSelectionModel().getSelectedItem().getName());
        // The explicit type witness is needed because T cannot be inferred when combo's result is
        // chained straight into a call.
        assertEquals("İş Kazası", this.<SimplifiedMedulaListItem>combo("provizyonTipi").getSelectionModel().getSelectedItem().getName());
        assertEquals("Ali", ((TextField) loader.getNamespace().get("calisanAd")).getText());
        assertEquals(1, controller.tanilar.size());
        assertEquals(8699546090115L, controller.ilaclar.get(0).getBarkod());
    }

    @Test
    void filledFormMakesThePrescription() throws Exception {
        EreceteBilgisi prescription = RegistrarTestSupport.onFx(() -> {
            // The indexes depend on the order of the reference lists: province 0, diagnosis 1
            // (which comes out as M54.5 below) and drug 0.
            ComboBox<SimplifiedProvince> province = combo("ilKodu");
            province.getSelectionModel().select(0);
            type("tckimlik", "10000000146");
            type("calisanAd", "Ali");
            type("calisanSoyad", "Demir");
            type("kurum", "Örnek Fabrika");
            ComboBox<SimplifiedIcd10> diagnosis = combo("tani");
            diagnosis.getSelectionModel().select(1);
            ComboBox<SimplifiedDrug> drug = combo("ilac");
            drug.getSelectionModel().select(0);
            type("kutu", "1");
            type("birimdeBir", "1");
            type("kez", "3");
            // kez and adet end up in the drug entry as kullanimDoz1 = 3 and kullanimDoz2 = 0.5.
            type("adet", "0.5");
            assertTrue(controller.validateForm());
            // createPrescription runs in the same FX call, after validateForm has returned true.
            return controller.createPrescription();
        });
        // The facility code is not typed on the form; 11069903 is the value this signed-in account
        // yields.
        assertEquals(11069903, prescription.getTesisKodu());
        assertEquals("M54.5", prescription.getEreceteTaniBilgisi().get(0).getTaniKodu());
        assertEquals(0.5, prescription.getEreceteIlacBilgisi().get(0).getKullanimDoz2());
        assertEquals(3, prescription.getEreceteIlacBilgisi().get(0).getKullanimDoz1());
        // The workplace typed into kurum becomes an explanation entry of type 99 whose text is
        // prefixed with its label.
        EreceteAciklamaBilgisi workplace = prescription.getEreceteAciklamaBilgisi().get(0);
        assertEquals("Çalıştığı kurum: Örnek Fabrika", workplace.getAciklama());
        assertEquals(99, workplace.getAciklamaTuru());
        // The stand-in is a test server: the fixed test identity replaces the patient's.
        assertEquals(99999999990L, prescription.getKisiBilgisi().getTcKimlikNo());
        assertEquals("Ayşe", prescription.getDoktorAdi());
    }
}
