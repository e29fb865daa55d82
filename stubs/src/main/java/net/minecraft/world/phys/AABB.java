// Stand-in for Minecraft's axis-aligned box.
package net.minecraft.world.phys;

import java.util.Optional;

public class AABB {
    private final double[] min, max;

    public AABB(double x0, double y0, double z0, double x1, double y1, double z1) {
        min = new double[] {x0, y0, z0};
        max = new double[] {x1, y1, z1};
    }

    public AABB m_82400_(double grow) {
        return new AABB(min[0] - grow, min[1] - grow, min[2] - grow, max[0] + grow, max[1] + grow, max[2] + grow);
    }

    public boolean intersects(AABB other) {
        for (int i = 0; i < 3; i++) {
            // Boxes that only touch count as intersecting here; Minecraft's intersects uses strict
            // comparisons and says they do not.
            if (other.max[i] < min[i] || other.min[i] > max[i]) return false;
        }
        return true;
    }

    /** Where the segment from→to first meets the box, or empty. */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] step = {to.f_82479_ - start[0], to.f_82480_ - start[1], to.f_82481_ - start[2]};
        double enter = 0, leave = 1;
        for (int i = 0; i < 3; i++) {
            if (step[i] == 0) {
                if (start[i] < min[i] || start[i] > max[i]) return Optional.empty();
                continue;
            }
            double a = (min[i] - start[i]) / step[i], b = (max[i] - start[i]) / step[i];
            enter = Math.max(enter, Math.min(a, b));
            leave = Math.min(leave, Math.max(a, b));
        }
        if (enter > leave) return Optional.empty();
        return Optional.of(from.m_82520_(step[0] * enter, step[1] * enter, step[2] * enter));
    }
}
