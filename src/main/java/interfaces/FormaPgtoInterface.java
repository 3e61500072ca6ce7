/*
 * Declares one void method that receives a list of FormaPgto objects.
 */
package interfaces;

import java.util.List;

import model.FormaPgto;

public interface FormaPgtoInterface {
    void formaPgtoInterface(List<FormaPgto> formasPgto);
}
