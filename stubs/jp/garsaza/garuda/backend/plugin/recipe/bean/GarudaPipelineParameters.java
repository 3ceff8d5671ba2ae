/* Stand-in for the Garuda gadget library (not served by any registry): recipe parameters bean. */
package jp.garsaza.garuda.backend.plugin.recipe.bean;

/**
 * Parameters of a recipe step. The Core stand-in sends none, so the bean carries no data.
 */
public class GarudaPipelineParameters {
}
