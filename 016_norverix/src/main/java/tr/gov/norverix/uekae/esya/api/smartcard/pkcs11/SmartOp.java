package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.util.OpsUtil;

/**
 * Finds card terminals, and the slot and card type of a terminal, through the PKCS#11 libraries of
 * the card types (CardType.getCardTypes()) that load on this machine.
 */
public class SmartOp {

    /**
     * The PC/SC readers; where none answers, the token labels of the PKCS#11 slots that hold a
     * token, which getSlotAndCardType finds again.
     */
    public static String[] getCardTerminals() {
        List<String> names = new ArrayList<>();
        try {
            for (CardTerminal terminal : TerminalFactory.getDefault().terminals().list()) {
                names.add(terminal.getName());
            }
        } catch (Exception e) {
            // no PC/SC service or reader here
        }
        if (names.isEmpty()) {
            for (Pair<Long, CardType> slot : findCardTypesAndSlots()) {
                try {
                    names.add(new SmartCard(slot.getObject2()).getTokenLabel(slot.getObject1()));
                } catch (PKCS11Exception e) {
                    throw new SmartCardException(e);
                }
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * The slot whose description or token label is the terminal's name, and the card type whose
     * library serves it; (null, null) where no library has a token there.
     */
    public static Pair<Long, CardType> getSlotAndCardType(String aTerminal) {
        try {
            for (SmartCard card : loadableCards()) {
                for (long slot : card.getTokenPresentSlotList()) {
                    if (aTerminal.equals(card.getSlotDescription(slot)) || aTerminal.equals(card.getTokenLabel(slot))) {
                        return new Pair<>(slot, card.getCardType());
                    }
                }
            }
        } catch (PKCS11Exception e) {
            throw new SmartCardException(e);
        }
        return new Pair<>(null, null);
    }

    /** The first slot with a token in the card type's library. */
    public static long findSlotNumber(CardType aCardType) {
        long[] slots = new SmartCard(aCardType).getTokenPresentSlotList();
        if (slots.length == 0) {
            throw new SmartCardException("No token in a slot of " + aCardType);
        }
        return slots[0];
    }

    /** Every slot with a token, with the card type whose library serves it. */
    public static List<Pair<Long, CardType>> findCardTypesAndSlots() {
        List<Pair<Long, CardType>> slots = new ArrayList<>();
        for (SmartCard card : loadableCards()) {
            for (long slot : card.getTokenPresentSlotList()) {
                slots.add(new Pair<>(slot, card.getCardType()));
            }
        }
        return slots;
    }

    /** Whether aElement is in aList (a mechanism among those a card supports). */
    public static boolean _in(long aElement, long[] aList) {
        if (aList != null) {
            for (long element : aList) {
                if (element == aElement) {
                    return true;
                }
            }
        }
        return false;
    }

    /** One card a library file: the first card type that names it; libraries that do not load are left out. */
    private static List<SmartCard> loadableCards() {
        Map<String, SmartCard> cards = new LinkedHashMap<>();
        for (CardType cardType : CardType.getCardTypes()) {
            String lib = OpsUtil.getLibPath(cardType.getLibName());
            if (!cards.containsKey(lib)) {
                try {
                    cards.put(lib, new SmartCard(cardType));
                } catch (SmartCardException e) {
                    // that vendor's library is not installed
                }
            }
        }
        return new ArrayList<>(cards.values());
    }
}
