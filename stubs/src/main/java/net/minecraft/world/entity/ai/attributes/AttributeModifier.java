// Stand-in for Minecraft's attribute modifier.
package net.minecraft.world.entity.ai.attributes;

public class AttributeModifier {
    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL;

        public int m_22235_() {
            return ordinal();
        }
    }

    private final double amount;
    private final Operation operation;

    /**
     * Takes no UUID or name, both of which the game's modifier carries.
     */
    public AttributeModifier(double amount, Operation operation) {
        this.amount = amount;
        this.operation = operation;
    }

    public double m_22218_() {
        return amount;
    }

    public Operation m_22217_() {
        return operation;
    }
}
