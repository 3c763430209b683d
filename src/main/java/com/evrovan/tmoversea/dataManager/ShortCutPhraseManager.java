package com.evrovan.tmoversea.dataManager;

/**
 * The quick-reply phrase list's data manager: the phrases' server calls under the name the list
 * screen uses.
 */
public class ShortCutPhraseManager extends ShortCutHttpManager {
}
