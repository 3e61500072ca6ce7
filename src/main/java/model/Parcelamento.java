/*
 * Serializable holder for one Parcelamento record: an Integer code, a name and three more Integer
 * fields, stored exactly as given with no range or null checks and no derived values.
 */
package model;

import java.io.Serializable;

public class Parcelamento implements Serializable {
    /**
     * Kept at 1L so serialized instances from earlier builds of this class still deserialize.
     */
    private static final long serialVersionUID = 1L;

    private Integer par_codigo;

    private String par_nome;

    private Integer par_diasinicial;

    private Integer par_intervalo;

    private Integer par_qtde;

    public Parcelamento() {

    }

    /**
     * Sets only par_codigo; the name and the three other Integer fields stay null.
     */
    public Parcelamento(Integer par_codigo) {
        this.par_codigo = par_codigo;
    }
    /**
     * Assigns the five arguments in order; zero, negative or null values are stored unchanged.
     */
    public Parcelamento(Integer par_codigo, String par_nome, Integer par_diasinicial,Integer par_intervalo, Integer par_qtde) {
        this.par_codigo = par_codigo;
        this.par_nome = par_nome;
        this.par_diasinicial = par_diasinicial;
        this.par_intervalo = par_intervalo;
        this.par_qtde = par_qtde;
    }

    public Integer getPar_codigo() {
        return par_codigo;
    }

    public void setPar_codigo(Integer par_codigo) {
        this.par_codigo = par_codigo;
    }

    public String getPar_nome() {
        return par_nome;
    }

    public void setPar_nome(String par_nome) {
        this.par_nome = par_nome;
    }

    public Integer getPar_diasinicial() {
        return par_diasinicial;
    }

    public void setPar_diasinicial(Integer par_diasinicial) {
        this.par_diasinicial = par_diasinicial;
    }

    public Integer getPar_intervalo() {
        return par_intervalo;
    }

    public void setPar_intervalo(Integer par_intervalo) {
        this.par_intervalo = par_intervalo;
    }

    /**
     * Returns the boxed value, which may be null, so callers doing arithmetic must check before
     * unboxing.
     */
    public Integer getPar_qtde() {
        return par_qtde;
    }

    public void setPar_qtde(Integer par_qtde) {
        this.par_qtde = par_qtde;
    }

}
