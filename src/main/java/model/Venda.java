/*
 * Serializable aggregate for one Venda: it holds its VendaItem list and references to a Cliente,
 * Parcelamento and FormaPgto, all of which implement Serializable, so the whole object graph can
 * be written by Java serialization. Values are only stored; nothing here computes vd_total from
 * the items or checks that the references are set.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure and adding
 * or changing members changes it.
 */
public class Venda implements Serializable {

    private Integer vd_id;


    private Integer vd_codigo;

    /**
     * Typed as ArrayList, which implements Serializable, rather than List; it is null until set.
     */
    private ArrayList<VendaItem> vendaItem;

    private Cliente cliente;

    private Parcelamento parcelamento;

    private FormaPgto formaPgto;

    private Integer usu_codigo;

    /**
     * Boxed Long with no default, so it is null until set.
     */
    private Long vd_data;

    private Double vd_total;

    private String vd_observacao;

    public Venda() {

    }

    public Venda(Integer vd_id, Integer vd_codigo, ArrayList<VendaItem> vendaItem, Cliente cliente, Parcelamento parcelamento, FormaPgto formaPgto, Integer usu_codigo, Long vd_data, Double vd_total, String vd_observacao) {
        this.vd_id = vd_id;
        this.vd_codigo = vd_codigo;
        this.vendaItem = vendaItem;
        this.cliente = cliente;
        this.parcelamento = parcelamento;
        this.formaPgto = formaPgto;
        this.usu_codigo = usu_codigo;
        this.vd_data = vd_data;
        this.vd_total = vd_total;
        this.vd_observacao = vd_observacao;
    }

    public Integer getVd_id() {
        return vd_id;
    }

    public void setVd_id(Integer vd_id) {
        this.vd_id = vd_id;
    }

    public Integer getVd_codigo() {
        return vd_codigo;
    }

    public void setVd_codigo(Integer vd_codigo) {
        this.vd_codigo = vd_codigo;
    }


    /**
     * Returns the stored list itself, so changes made by the caller alter this Venda's items.
     */
    public ArrayList<VendaItem> getVendaItem() {
        return vendaItem;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list show
     * through getVendaItem.
     */
    public void setVendaItem(ArrayList<VendaItem> vendaItem) {
        this.vendaItem = vendaItem;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public Parcelamento getParcelamento() {
        return parcelamento;
    }

    public void setParcelamento(Parcelamento parcelamento) {
        this.parcelamento = parcelamento;
    }

    public FormaPgto getFormaPgto() {
        return formaPgto;
    }

    public void setFormaPgto(FormaPgto formaPgto) {
        this.formaPgto = formaPgto;
    }

    public Integer getUsu_codigo() {
        return usu_codigo;
    }

    public void setUsu_codigo(Integer usu_codigo) {
        this.usu_codigo = usu_codigo;
    }

    public Long getVd_data() {
        return vd_data;
    }

    public void setVd_data(Long vd_data) {
        this.vd_data = vd_data;
    }

    public Double getVd_total() {
        return vd_total;
    }

    public void setVd_total(Double vd_total) {
        this.vd_total = vd_total;
    }

    public String getVd_observacao() {
        return vd_observacao;
    }

    public void setVd_observacao(String vd_observacao) {
        this.vd_observacao = vd_observacao;
    }
}
