/*
 * Enumerates three notification frequencies, each with a numeric freqId, a cantDias count and a
 * string key. The static helpers list the constants in the order apagado, aVeces, diario and map
 * an id back to its constant.
 */
package com.syranix.android.palabrasdeamor.model.notifications;

import java.util.ArrayList;
import java.util.List;

public enum Frequency {
    apagado (1, 0, "notifs_freq_apagado"),
    aVeces (2,3, "notifs_freq_a_veces"),
    diario (3, 1, "notifs_freq_diario");

    /**
     * freqId runs from 1 to 3, so it differs from ordinal(), which runs from 0 to 2; getFreqById
     * resolves freqId values, not ordinals.
     */
    public final int freqId;
    public final int cantDias;
    public final String string;


//----------------------------------------------------------------------------------------------
    private Frequency(int aFreqId, int aCantDias, String aString) {
        freqId = aFreqId;
        cantDias = aCantDias;
        string = aString;
    }
//----------------------------------------------------------------------------------------------
    public static List<Frequency> getFrequencies(){
        List<Frequency> freqList = new ArrayList<>();
        freqList.add(apagado);
        freqList.add(aVeces);
        freqList.add(diario);
        return freqList;
    }
//----------------------------------------------------------------------------------------------
    public static Frequency getFreqById(int anId){
        // Compares the id with each constant's freqId in turn. Ids 1, 2 and 3 give apagado, aVeces
        // and diario, and any other id, such as 0, gives null, so callers must check the result.
        return anId == apagado.freqId ? apagado
                                      : anId == aVeces.freqId ? aVeces
                                                              : anId == diario.freqId ? diario : null;
    }
//----------------------------------------------------------------------------------------------
    public static List<String> getFreqsStringsList(){
        // Returns the string keys, not display text, in the same order as getFrequencies, so index
        // i in both lists refers to the same constant.
        List<String> stringsList = new ArrayList<>();
        stringsList.add(apagado.string);
        stringsList.add(aVeces.string);
        stringsList.add(diario.string);

        return stringsList;
    }
//----------------------------------------------------------------------------------------------
    @Override
    public String toString() {
        String s;
        // Each case yields name(), the same text the default Enum toString gives, so the result is
        // apagado, aVeces or diario.
        switch (this) {
            case apagado: s = Frequency.apagado.name();
                break;
            case aVeces:  s = Frequency.aVeces.name();
                break;
            case diario:  s = Frequency.diario.name();
                break;
            default: s = super.toString(); break;
        }
        return s;
    }
}
