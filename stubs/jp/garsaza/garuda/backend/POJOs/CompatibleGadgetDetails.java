/* Stand-in for the Garuda gadget library (not served by any registry): a gadget Core reports as taking a discovered file. */
package jp.garsaza.garuda.backend.POJOs;

public class CompatibleGadgetDetails {

	private final String name;

	public CompatibleGadgetDetails(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
