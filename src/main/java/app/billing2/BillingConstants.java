package app.billing2;

import app.model.QualifiedName;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class BillingConstants {
    public static final ArrayList<QualifiedName> fontFamilyNames;
    public static Boolean enabled;

    static {
        fontFamilyNames = new ArrayList<>(Arrays.asList(new QualifiedName("monospace"),
                new QualifiedName("default"), new QualifiedName("sans_serif"), new QualifiedName("serif")));
        enabled = false;
    }
}
