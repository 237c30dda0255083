/*
 * Holds the card field lists and CardConfig shared between screens through one static current
 * instance, which getInstance creates on demand. push and pop keep earlier instances in
 * CardFieldStateStack, so a nested screen works on a fresh state and the earlier one becomes
 * current again afterwards. The two helpers find or swap list entries by their property string.
 */
package com.altano.coreflow.info.util;

import com.galveza.flowbase.model.card.CardConfig;
import com.galveza.flowbase.model.card.CardFieldBean;
import com.galveza.flowbase.model.card.CardFieldSelectBean;

import java.util.ArrayList;
import java.util.List;

public class CardFieldState {

    public static CardFieldState instance = null;

    public List<CardFieldBean> cardFields = null;
    public List<CardFieldSelectBean> selectFields = null;
    public List<CardFieldSelectBean> selectedFields = null;
    public List<CardFieldSelectBean> sortFields = null;
    public CardFieldSelectBean selectedField = null;

    public CardConfig cardConfig = null;

    public CardFieldState() {
        cardConfig = new CardConfig();
        cardFields = new ArrayList<>();
        selectFields = new ArrayList<>();
        selectedFields = new ArrayList<>();
        sortFields = new ArrayList<>();
    }

    public static CardFieldState getInstance() {
        if (instance == null) {
            instance = new CardFieldState();
        }
        return instance;
    }

    /**
     * Empties the four lists only; cardConfig and selectedField keep their values.
     */
    public void clear() {
        cardFields.clear();
        selectFields.clear();
        selectedFields.clear();
        sortFields.clear();
    }

    public final CardFieldSelectBean findByProperty(List<CardFieldSelectBean> fields, String property) {
        for (CardFieldSelectBean field : fields) {
            if (field.getProperty().equals(property)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Replaces every entry whose property equals newField's, not only the first. set keeps the
     * list size fixed, so the size stored before the loop stays valid.
     */
    public final void replaceByProperty(List<CardFieldSelectBean> fields, CardFieldSelectBean newField) {
        int size = fields.size();
        for (int i = 0; i < size; i++) {
            CardFieldSelectBean field = fields.get(i);
            if (newField.getProperty().equals(field.getProperty())) {
                fields.set(i, newField);
            }
        }
    }

    // Starts a fresh state and makes it the current one on the stack.
    public static void push() {
        instance = null;
        instance = new CardFieldState();
        CardFieldStateStack.getInstance().stateStack.push(instance);
    }

    // Drops the current state and restores the previous one, if any.
    public static void pop() {
        if (!CardFieldStateStack.getInstance().stateStack.isEmpty()) {
            CardFieldStateStack.getInstance().stateStack.pop();
        }

        // Example: push A, then push B, leaves the stack as A, B with B current; pop makes A
        // current; a second pop empties the stack and sets instance to null.
        instance = CardFieldStateStack.getInstance().stateStack.isEmpty()
                ? null
                : CardFieldStateStack.getInstance().stateStack.peek();
    }
}
