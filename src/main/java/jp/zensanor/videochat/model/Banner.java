package jp.zensanor.videochat.model;

/**
 * A banner shown in the performer list: the action its tap starts and its drawable.
 */
public class Banner {

    private int action;
    private int link;

    public Banner(int action, int link) {
        this.action = action;
        this.link = link;
    }

    public int getAction() {
        return action;
    }

    public int getLink() {
        return link;
    }
}
