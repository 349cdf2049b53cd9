package jp.zensanor.videochat.fragment.mail.registration;

/**
 * Holds the callback RegisterActivity uses to learn whether its word list has loaded.
 */
public class FragmentProfileRegister {

    public interface OnLoadedDataArea {
        void loadSuccess(boolean loadSuccess);
    }
}
