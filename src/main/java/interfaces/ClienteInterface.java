/*
 * Declares one void method that receives a list of Cliente objects.
 */
package interfaces;

import java.util.List;

import model.Cliente;

public interface ClienteInterface {
    void clienteInterface(List<Cliente> clientes);
}
