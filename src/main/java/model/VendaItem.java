/*
 * Serializable holder for one VendaItem: vd_id and pro_codigo are plain Integer values rather than
 * references to Venda or Produto objects, alongside two Double amounts.
 */
package model;

import java.io.Serializable;

public class VendaItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer vi_id;

    /**
     * vd_id is not kept in step with any Venda's vd_id; setting one does not update the other.
     */
    private Integer vd_id;

    private Integer pro_codigo;

    /**
     * vi_qtde and vi_vl_unit are stored separately; the class computes no line total from them.
     */
    private Double vi_qtde;

    private Double vi_vl_unit;

    public VendaItem() {
    }

    /**
     * Omits vi_id, which stays null until setVi_id is called.
     */
    public VendaItem(Integer vd_id, Integer pro_codigo, Double vi_qtde, Double vi_vl_unit) {
        this.vd_id = vd_id;
        this.pro_codigo = pro_codigo;
        this.vi_qtde = vi_qtde;
        this.vi_vl_unit = vi_vl_unit;
    }

    public Integer getVi_id() {
        return vi_id;
    }

    public void setVi_id(Integer vi_id) {
        this.vi_id = vi_id;
    }

    public Integer getVd_id() {
        return vd_id;
    }

    public void setVd_id(Integer vd_id) {
        this.vd_id = vd_id;
    }

    public Integer getPro_codigo() {
        return pro_codigo;
    }

    public void setPro_codigo(Integer pro_codigo) {
        this.pro_codigo = pro_codigo;
    }

    public Double getVi_qtde() {
        return vi_qtde;
    }

    public void setVi_qtde(Double vi_qtde) {
        this.vi_qtde = vi_qtde;
    }

    public Double getVi_vl_unit() {
        return vi_vl_unit;
    }

    public void setVi_vl_unit(Double vi_vl_unit) {
        this.vi_vl_unit = vi_vl_unit;
    }
}
