/*
 * Holds one mutable Model reference in a public field, initially null.
 */
package model.holder;

import models.Model;

public final class ModelHolder {
    public Model model;
}
