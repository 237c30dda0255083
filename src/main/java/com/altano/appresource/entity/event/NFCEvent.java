/*
 * Carries an open flag and a mode string; the fields are public and are also reachable through the
 * getters and setters.
 */
package com.altano.appresource.entity.event;

public class NFCEvent {
    public String getNfcMode() {
        return nfcMode;
    }

    public void setNfcMode(String nfcMode) {
        this.nfcMode = nfcMode;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

   /**
    * Both values must be given, since there is no no-argument constructor.
    */
   public NFCEvent(boolean isOpen,String nfcMode) {
        this.isOpen = isOpen;
        this.nfcMode = nfcMode;
    }

   public boolean isOpen;
   public String nfcMode;
}
