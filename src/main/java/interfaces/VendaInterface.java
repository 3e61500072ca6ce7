/*
 * Declares one void method that receives a single Venda object.
 */
package interfaces;

import model.Venda;

public interface VendaInterface {
    void vendaInterface(Venda venda);
}
