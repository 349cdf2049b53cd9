package jp.welrano.app.livechatapp.model;

/**
 * One gift of the gift picker: id (index into the Define gift arrays), image, point cost and label.
 */
public class ItemGift {
    private int id;
    private int img;
    private int point;
    private String label;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
