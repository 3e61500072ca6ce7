/*
 * Serializable holder for one Produto record: an Integer code, a name, two Double amounts and two
 * String fields, all null until set by the six-argument constructor or the setters.
 */
package model;

import java.io.Serializable;

public class Produto implements Serializable {

    /**
     * Kept at 1L so earlier serialized instances still deserialize; also exposed through
     * getSerialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    private Integer pro_codigo;

    private String pro_nome;

    /**
     * pro_qtde and pro_preco are Double, so they hold binary floating-point values and may be
     * null.
     */
    private Double pro_qtde;

    private Double pro_preco;

    private String pro_ativo;

    /**
     * Held as a String, so leading zeros and any non-digit characters are kept exactly as given.
     */
    private String pro_barras;

    public Produto() {
    }

    /**
     * There is no code-only constructor here; the no-arg constructor plus setters is the other way
     * to build one.
     */
    public Produto(Integer pro_codigo, String pro_nome, Double pro_qtde, Double pro_preco, String pro_ativo, String pro_barras) {
        this.pro_codigo = pro_codigo;
        this.pro_nome = pro_nome;
        this.pro_qtde = pro_qtde;
        this.pro_preco = pro_preco;
        this.pro_ativo = pro_ativo;
        this.pro_barras = pro_barras;
    }


    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Integer getPro_codigo() {
        return pro_codigo;
    }

    public void setPro_codigo(Integer pro_codigo) {
        this.pro_codigo = pro_codigo;
    }

    public String getPro_nome() {
        return pro_nome;
    }

    public void setPro_nome(String pro_nome) {
        this.pro_nome = pro_nome;
    }

    public Double getPro_qtde() {
        return pro_qtde;
    }

    public void setPro_qtde(Double pro_qtde) {
        this.pro_qtde = pro_qtde;
    }

    public Double getPro_preco() {
        return pro_preco;
    }

    public void setPro_preco(Double pro_preco) {
        this.pro_preco = pro_preco;
    }

    public String getPro_ativo() {
        return pro_ativo;
    }

    public void setPro_ativo(String pro_ativo) {
        this.pro_ativo = pro_ativo;
    }

    public String getPro_barras() {
        return pro_barras;
    }

    public void setPro_barras(String pro_barras) {
        this.pro_barras = pro_barras;
    }
}
