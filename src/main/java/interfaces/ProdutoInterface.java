/*
 * Declares one void method that receives a list of Produto objects.
 */
package interfaces;

import java.util.List;

import model.Produto;

public interface ProdutoInterface {
    void produtoInterface(List<Produto> produtos);
}
