/*
 * Holds one process-wide ResendCallback. The holder class creates the instance on first use, the
 * resender stays null until setResender is called, and each set replaces the previous one.
 */
package app.message;

public class ResendManager {

    public static class InstanceHolder {
        public static ResendManager instance = new ResendManager();
    }

    public static ResendManager getInstance() {
        return InstanceHolder.instance;
    }

    public ResendCallback resender = null;

    public ResendCallback getResender() {
        return resender;
    }

    public void setResender(ResendCallback resender) {
        this.resender = resender;
    }
}
