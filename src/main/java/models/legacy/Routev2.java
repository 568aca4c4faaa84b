package models.legacy;

import com.google.gson.annotations.SerializedName;

/** Model for the legacy route definition */
public class Routev2 implements Cloneable {

    /**
     * Empty-string defaults stand when a key is absent; an explicit JSON null still overwrites
     * them.
     */
    @SerializedName("_id") public String id = "";
    public String uuid = "";

    public String title = "";
}
