/*
 * Declares one void method that receives a list of Parcelamento objects.
 */
package interfaces;

import java.util.List;

import model.Parcelamento;

public interface ParcelamentoInterface {
    void parcelamentoInterface(List<Parcelamento> parcelamentos);
}
