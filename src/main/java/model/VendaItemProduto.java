/*
 * Serializable pairing of a VendaItem with a pro_nome string, since VendaItem itself carries only
 * pro_codigo and no name.
 */
package model;

import java.io.Serializable;

public class VendaItemProduto implements Serializable {
    private static final long serialVersionUID = 1L;

    private VendaItem vendaItem;

    private String pro_nome;

    public VendaItemProduto() {
    }

    /**
     * Stores the VendaItem reference, not a copy, so changes to that item show through
     * getVendaItem.
     */
    public VendaItemProduto(VendaItem vendaItem, String pro_nome) {
        this.vendaItem = vendaItem;
        this.pro_nome = pro_nome;
    }

    public VendaItem getVendaItem() {
        return vendaItem;
    }

    public void setVendaItem(VendaItem vendaItem) {
        this.vendaItem = vendaItem;
    }

    public String getPro_nome() {
        return pro_nome;
    }

    public void setPro_nome(String pro_nome) {
        this.pro_nome = pro_nome;
    }
}
