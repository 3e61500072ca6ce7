/*
 * Serializable holder for one FormaPgto record: an Integer fp_codigo and three String fields, all
 * null until set by a constructor or setter.
 */
package model;

import java.io.Serializable;

public class FormaPgto implements Serializable {
    /**
     * Kept at 1L so serialized instances from earlier builds of this class still deserialize.
     */
    private static final long serialVersionUID = 1L;

    private Integer fp_codigo;

    private String fp_nome;

    private String fp_tipo;

    private String fp_uso;

    public FormaPgto() {
    }

    /**
     * Sets only fp_codigo, leaving fp_nome, fp_tipo and fp_uso null.
     */
    public FormaPgto(Integer fp_codigo) {
        this.fp_codigo = fp_codigo;
    }

    /**
     * Stores all four values as given; fp_tipo and fp_uso are free strings with no checks.
     */
    public FormaPgto(Integer fp_codigo, String fp_nome, String fp_tipo, String fp_uso) {
        this.fp_codigo = fp_codigo;
        this.fp_nome = fp_nome;
        this.fp_tipo = fp_tipo;
        this.fp_uso = fp_uso;
    }

    public Integer getFp_codigo() {
        return fp_codigo;
    }

    public void setFp_codigo(Integer fp_codigo) {
        this.fp_codigo = fp_codigo;
    }

    public String getFp_nome() {
        return fp_nome;
    }

    public void setFp_nome(String fp_nome) {
        this.fp_nome = fp_nome;
    }

    public String getFp_tipo() {
        return fp_tipo;
    }

    public void setFp_tipo(String fp_tipo) {
        this.fp_tipo = fp_tipo;
    }

    public String getFp_uso() {
        return fp_uso;
    }

    public void setFp_uso(String fp_uso) {
        this.fp_uso = fp_uso;
    }
}
